/*
 * Applies a user page zoom to a WebView in two ways: applyTo sets the native scale from a percent,
 * and buildScript yields page JavaScript that rewrites the viewport meta. resolve decides whether
 * zoom is on. buildScript calls it and returns null at 100 percent, so nothing is injected then.
 * The script records its percent on window, so a repeat injection with the same percent just
 * reapplies instead of adding a second observer; one with another percent replaces the observer.
 */
package unnamed

import android.webkit.WebView
import kotlin.math.roundToInt

// 网页整页缩放: WebView 的 native 设置与页面内 viewport 脚本.

/**
 * 解析缩放配置: pct <= 0 视为 100; pct != 100 时开启缩放并使用 pct,
 * 否则不开启, 值取 initialScaleField (非正数归 0).
 */
fun resolve(pageZoomPercent: Int, initialScaleField: Int): PageZoomSpec {
    // Examples: resolve(0, 50) gives PageZoomSpec(false, 50); resolve(150, 50) gives (true, 150);
    // resolve(100, -3) gives (false, 0).
    val pct = if (pageZoomPercent > 0) pageZoomPercent else 100
    return if (pct != 100) {
        PageZoomSpec(true, pct)
    } else {
        PageZoomSpec(false, initialScaleField.takeIf { it > 0 } ?: 0)
    }
}

/**
 * 配置 WebView 自身的 native 级缩放: useWideViewPort=false + loadWithOverviewMode=false,
 * 文字缩放固定为 100, initialScale 取 zoomPercent 乘以屏幕密度 (至少为 1).
 */
fun applyTo(webView: WebView, zoomPercent: Int) {
    val settings = webView.getSettings()
    settings.setUseWideViewPort(false)
    settings.setLoadWithOverviewMode(false)
    settings.setTextZoom(100)
    // Example: zoomPercent 120 at density 2.625 gives 315; zoomPercent 0 rounds to 0 and is raised
    // to 1.
    val densityPercent = ((zoomPercent * webView.getResources().getDisplayMetrics().density).roundToInt()).takeIf { it >= 1 } ?: 1
    webView.setInitialScale(densityPercent)
}

/**
 * 构造页面内 JS. 未开启缩放 (pct == 100) 时返回 null;
 * 其他情况把 PCT_PLACEHOLDER 模板替换为目标缩放级别.
 */
fun buildScript(pageZoomPercent: Int): String? {
    val spec = resolve(pageZoomPercent, 0)
    if (!spec.enabled) return null
    // Only the single PCT_PLACEHOLDER in the template is replaced, so 125 yields PCT=125 and
    // Z=1.25. The script runs only in the top frame. It sets initial-scale to Z. It keeps an
    // existing maximum-scale only if that value is above Z and an existing minimum-scale only if
    // it is below Z; otherwise each is set to Z. When these are missing, it adds maximum-scale=5
    // and minimum-scale=0.25. A meta already at Z costs no budget. The budget is stored as
    // count:start-time, and if sessionStorage is missing or throws, rewrites are unlimited.
    return PAGE_ZOOM_JS.replace("PCT_PLACEHOLDER", spec.value.toString())
}

/**
 * 用户自定缩放幅度脚本核心.
 *
 * 强制改写网页内部 viewport meta 的 initial-scale 为 pct/100.
 *
 * meta 不在 DOM 时主动创建
 *   `<meta name="viewport" content="width=device-width, initial-scale=PCT/100">`
 *   插到 head; 之后用 MutationObserver 跟随页面对 meta 的改动,
 *   并用 sessionStorage 计数, 10 秒内最多改写 8 次, 超出后停止观察.
 */
private val PAGE_ZOOM_JS = """
    (function(){
    'use strict';
    try{if(window.top!==window)return;}catch(e){return;}
    var PCT=PCT_PLACEHOLDER;
    var Z=PCT/100;
    var value=String(Z);
    var KEY='__wtaPageZoomBudget';
    var gaveUp=false;
    function meta(){return document.querySelector('meta[name="viewport" i]');}
    function scaleOf(m){
    var parts=((m&&m.getAttribute('content'))||'').split(',');
    for(var i=0;i<parts.length;i++){
    var kv=parts[i].split('=');
    if((kv[0]||'').trim().toLowerCase()==='initial-scale')return parseFloat((kv[1]||'').trim());
    }
    return NaN;
    }
    function stop(){
    gaveUp=true;
    if(window.__wtaPageZoomMo){window.__wtaPageZoomMo.disconnect();window.__wtaPageZoomMo=null;}
    }
    function budgetOk(){
    try{
    var s=window.sessionStorage;
    if(!s)return true;
    var now=Date.now();
    var raw=s.getItem(KEY);
    var n=0,t=now;
    if(raw){var p=raw.split(':');n=parseInt(p[0],10)||0;t=parseInt(p[1],10)||now;}
    if(now-t>10000){n=0;t=now;}
    if(n>=8){stop();return false;}
    s.setItem(KEY,(n+1)+':'+t);
    return true;
    }catch(e){return true;}
    }
    function patch(m){
    var parts=(m.getAttribute('content')||'').split(',');
    var out=[];
    var scale=false,max=false,min=false;
    for(var i=0;i<parts.length;i++){
    var raw=parts[i];
    var kv=raw.split('=');
    var key=(kv[0]||'').trim().toLowerCase();
    if(!key)continue;
    var val=(kv[1]||'').trim();
    if(key==='initial-scale'){out.push('initial-scale='+value);scale=true;}
    else if(key==='maximum-scale'){var mx=parseFloat(val);out.push('maximum-scale='+((isFinite(mx)&&mx>Z)?val:value));max=true;}
    else if(key==='minimum-scale'){var mn=parseFloat(val);out.push('minimum-scale='+((isFinite(mn)&&mn<Z)?val:value));min=true;}
    else out.push(raw.trim());
    }
    if(!scale)out.push('initial-scale='+value);
    if(!max)out.push('maximum-scale=5');
    if(!min)out.push('minimum-scale=0.25');
    m.setAttribute('content',out.join(','));
    }
    function apply(){
    if(gaveUp)return;
    var el=meta();
    if(!el){
    if(!document.head)return;
    if(!budgetOk())return;
    el=document.createElement('meta');
    el.setAttribute('name','viewport');
    el.setAttribute('content','width=device-width, initial-scale='+value);
    document.head.appendChild(el);
    return;
    }
    if(scaleOf(el)===Z)return;
    if(!budgetOk())return;
    patch(el);
    }
    function watch(){
    if(window.__wtaPageZoomMo)window.__wtaPageZoomMo.disconnect();
    var root=document.documentElement||document;
    if(typeof MutationObserver==='function'&&root){
    window.__wtaPageZoomMo=new MutationObserver(function(){apply();});
    window.__wtaPageZoomMo.observe(root,{childList:true,subtree:true,attributes:true,attributeFilter:['content']});
    }
    }
    if(window.__wtaPageZoomPercent===PCT){apply();return;}
    window.__wtaPageZoomPercent=PCT;
    if(document.readyState==='loading'){
    watch();
    document.addEventListener('DOMContentLoaded',function(){watch();apply();});
    }else{
    apply();
    watch();
    }
    })();
    """.trimIndent()
