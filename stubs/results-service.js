// Stand-in for the app accessibility results service: answers a session's issues and summary from
// what the app scan stored in its screen, read through chromedriver; 404 while there is none.
const http = require('http');

const port = process.env.RESULTS_SERVICE_PORT || 9516;
const chromedriverUrl = process.env.CHROMEDRIVER_URL || 'http://localhost:9515';

http.createServer(async (request, response) => {
  const [, sessionId, type] = request.url.split('/');
  const issues = await fetch(`${chromedriverUrl}/session/${sessionId}/execute/sync`, {
    method: 'POST',
    headers: {'Content-Type': 'application/json'},
    body: JSON.stringify({script: 'return window.a11yIssues || null', args: []}),
  }).then((answer) => answer.json()).then((answer) => answer.value, () => null);
  if (!Array.isArray(issues) || !['results', 'resultsSummary'].includes(type)) {
    response.writeHead(404).end();
    return;
  }
  const byRule = {};
  issues.forEach((issue) => byRule[issue.rule] = (byRule[issue.rule] || 0) + 1);
  response.writeHead(200).end(JSON.stringify(
    type === 'results' ? {issues} : {summary: {total: issues.length, byRule}}));
}).listen(port, 'localhost');
