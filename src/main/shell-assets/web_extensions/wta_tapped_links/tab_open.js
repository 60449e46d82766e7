// Wraps window.open: a call whose absolute URL matches one of the patterns is handed to onTapped
// with a fallback that opens it as before; other calls open as before.
function tappedTabOpen(open, onTapped, patterns) {
  const rules = patterns.map((pattern) => new RegExp(pattern));
  return function (url, ...rest) {
    const fallback = () => open.call(window, url, ...rest);
    if (url === undefined || url === null || url === "") return fallback();
    const href = new URL(String(url), window.location.href).href;
    return rules.some((rule) => rule.test(href)) ? onTapped(href, fallback) : fallback();
  };
}
