// Reports each top-level document that answers with an HTTP error to the app.
browser.webRequest.onCompleted.addListener((details) => {
  if (details.statusCode < 400) return;
  browser.runtime.sendNativeMessage("wta_http_status", JSON.stringify({
    url: details.url,
    statusCode: details.statusCode,
    statusLine: details.statusLine || "",
    responseHeaders: details.responseHeaders || [],
  }));
}, { urls: ["<all_urls>"], types: ["main_frame"] }, ["responseHeaders"]);
