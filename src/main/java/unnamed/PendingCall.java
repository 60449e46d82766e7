/*
 * Packages a deferred call as a Runnable: the constructor stores up to three arguments and a kind,
 * and run casts the arguments to the types that kind expects and performs the matching work. Most
 * kinds forward to a single static method on a library or app class, while kinds 1, 3, 4, 5, 6 and
 * 24 carry their logic inline. The three Object fields, and kind 3's callback, are the only state
 * and are set once; a kind paired with arguments of other types fails with ClassCastException when
 * run executes.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintDocumentAdapter;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;
import com.brimevo.core.nodejs.NodeService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.chromium.base.Callback;
import org.chromium.base.supplier.ObservableSupplierImpl;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.JavaUploadDataSinkBase;
import org.chromium.net.impl.JavaUrlRequestUtils;
import org.chromium.net.impl.RefCountDelegate;
import org.godotengine.godot.Godot;
import org.godotengine.godot.GodotActivity;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.SignalInfo;
import org.mozilla.gecko.media.BaseHlsPlayer;
import org.mozilla.gecko.media.GeckoHlsPlayer;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoViewPrintDocumentAdapter;
import org.mozilla.geckoview.WebExtension;

public final class PendingCall implements Runnable {
    
    // Identifier to determine which logic to execute inside run()
    public final int kind;

    // Captured arguments.
    // Using Object because each case uses different types.
    public final Object first;
    public final Object second;
    public final Object third;
    // Told by kind 3 whether the event was scheduled; null for the other kinds.
    public final TransportCallback callback;

    /**
     * Fixes kind 3, the transport scheduling case, with the scheduler, event and payload in first,
     * second and third.
     */
    public PendingCall(EventScheduler first, TransportEvent second, TransportCallback callback, EventPayload third) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
    }

    public PendingCall(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = null;
    }

    /**
     * The three general constructors differ only in parameter order, which lets a caller holding a
     * String place it in third whatever position it has in the call.
     */
    public PendingCall(Object first, String third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.callback = null;
    }

    public PendingCall(String third, Object first, Object second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
        this.callback = null;
    }

    @Override
    public final void run() {
        // Each case must read first, second and third in the positions its constructor call used;
        // the default branch covers kind 29 and any unlisted value.
        switch (kind) {
            case 0 -> ExtensionPortHandler.postMessage((ExtensionPort) first, 
                        (WebExtension.Port) second, (String) third);
            
            case 1 -> {
                // TYPE_FLOATING asks for a floating mode anchored to actionOwnerInst.view rather
                // than a primary action bar mode.
                ActionOwner actionOwnerInst = (ActionOwner) first;
                ActionCallback actionCallbackCtx = (ActionCallback) second;
                ActionSession mSession = (ActionSession) third;
                
                // Starts a floating ActionMode with the ActionCallback wrapped in ActionModeCallback
                ActionMode result = actionOwnerInst.view.startActionMode(
                    new ActionModeCallback(actionCallbackCtx), ActionMode.TYPE_FLOATING);
                
                actionOwnerInst.mode = result;
                
                // No ActionMode was started, so the session is closed
                if (result == null) {
                    mSession.close();
                }
            }
            
            // Kind 2 reorders the captures, passing the String in third ahead of the Runnable and
            // the RefCountDelegate.
            case 2 -> CronetUrlRequestContext.a((String) third, 
                        (Runnable) first, (RefCountDelegate) second);
            
            case 3 -> {
                EventScheduler scheduler = (EventScheduler) first;
                TransportEvent event = (TransportEvent) second;
                String transportName = event.backendName;
                EventPayload payload = (EventPayload) third;
                Logger logger = EventScheduler.logger;

                try {
                    TransportRuntime backendRegistry = scheduler.registry;
                    // The backend is looked up by the event's backendName; when none is
                    // registered, a warning is logged and the callback gets the error.
                    TransportBackendImpl transport = (TransportBackendImpl) backendRegistry.get(transportName);
                    if (transport == null) {
                        String msg = "Transport backend '" + transportName + "' is not registered";
                        logger.warning(msg);
                        callback.onScheduled(new IllegalArgumentException(msg));
                    } else {
                        // The backend's prepare output, not the original payload, is wrapped with
                        // the scheduler and event in a ResultMapper of variant 0 and queued on
                        // workScheduler.
                        EventPayload result = transport.prepare(payload);
                        WorkScheduler workScheduler = scheduler.workScheduler;
                        workScheduler.execute(new ResultMapper(scheduler, event, result, 0));
                        callback.onScheduled(null);
                    }
                } catch (Exception ex) {
                    // Any Exception from lookup, prepare or queueing is logged and handed to the
                    // callback, so none of them escapes to the thread running this task.
                    logger.warning("Error scheduling event " + ex.getMessage());
                    callback.onScheduled(ex);
                }
            }
            
            case 4 -> {
                ViewGroup container = (ViewGroup) first;
                View view = (View) second;
                androidx.fragment.app.c transitionInfo = (androidx.fragment.app.c) third;

                // The view's pending transition on the container is ended before the third
                // argument is handed on.
                container.endViewTransition(view);
                transitionInfo.c.a.c(transitionInfo);
            }
            
            case 5 -> {
                androidx.fragment.app.d0 firstOperationInfoCtx = (androidx.fragment.app.d0) first;
                androidx.fragment.app.d0 lastOperationInfoCtx = (androidx.fragment.app.d0) second;
                androidx.fragment.app.g fragment = (androidx.fragment.app.g) third;
                androidx.fragment.app.Fragment firstFragment = firstOperationInfoCtx.c;
                androidx.fragment.app.Fragment lastFragment = lastOperationInfoCtx.c;
                boolean isPop = fragment.o;
                TransitionHelper fragmentTransition = TransitionSupport.platform;

                // isPop picks which operation's fragment is queried: the second one when it is
                // set, the first one otherwise.
                if (isPop) {
                    lastFragment.getEnterTransitionCallback();
                } else {
                    firstFragment.getEnterTransitionCallback();
                }
            }
            
            case 6 -> {
                EmojiInitializer initializer = (EmojiInitializer) first;
                EmojiCallback callback = (EmojiCallback) second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) third;

                try {
                    // A null config means no font provider is available; it is raised as a
                    // RuntimeException so the catch below reports it like any other failure.
                    EmojiConfig metadataLoader = EmojiConfigs.defaultConfig(initializer.context);
                    if (metadataLoader == null) {
                        throw new RuntimeException(
                            "EmojiCompat font provider not available on this device.");
                    }

                    // The loader is a FontMetadataLoader whose lock guards its executor.
                    FontMetadataLoader mInitLock = (FontMetadataLoader) metadataLoader.loader;

                    // Hands the executor to the loader, in a synchronized way
                    synchronized (mInitLock.lock) {
                        mInitLock.executor = executor;
                    }

                    // Starts loading the emoji metadata
                    MetadataLoader mCallback = (MetadataLoader) metadataLoader.loader;
                    mCallback.load(
                    new MetadataLoadCallback(callback, executor)
                    );
                } catch (Throwable t) {
                    // Any Throwable, including the RuntimeException above, goes to
                    // callback.onFailed, and then the executor is shut down so the pool stops
                    // accepting tasks.
                    callback.onFailed(t);
                    executor.shutdown();
                }
            }
            
            // Kinds 7 through 20 forward the captures in first, second, third order, one static
            // method per kind.
            case 7 -> EnhancedIntentService.a((EnhancedIntentService) first, 
                        (Intent) second, (TaskCompletionSource) third);
            
            case 8 -> GeckoHlsPlayer.h((GeckoHlsPlayer) first, 
                        (BaseHlsPlayer.ResourceCallbacks) second, (String) third);
            
            case 9 -> GeckoRuntime.j((GeckoRuntime) first, 
                        (PendingIntent) second, (GeckoResult) third);
            
            case 10 -> GeckoSession.g((GeckoSession) first, 
                        (GeckoSession.NavigationDelegate) second, (GeckoSession.Loader) third);
            
            // Kinds 11 to 16 show a Gecko prompt on the captured Activity; kind 11 takes the
            // result before the prompt, and the others take the prompt before the result.
            case 11 -> GeckoBrowser.Prompts.INSTANCE.showRepostConfirm((Activity) first, (GeckoResult) second,
                        (GeckoSession.PromptDelegate.RepostConfirmPrompt) third);
            
            case 12 -> GeckoBrowser.Prompts.INSTANCE.showTextPrompt((Activity) first, 
                        (GeckoSession.PromptDelegate.TextPrompt) second, (GeckoResult) third);
            
            case 13 -> GeckoBrowser.Prompts.INSTANCE.showCertificateRequest((Activity) first, 
                        (GeckoSession.PromptDelegate.CertificateRequest) second, (GeckoResult) third);
            
            case 14 -> GeckoBrowser.Prompts.INSTANCE.showButtonPrompt((Activity) first, 
                        (GeckoSession.PromptDelegate.ButtonPrompt) second, (GeckoResult) third);
            
            case 15 -> GeckoBrowser.Prompts.INSTANCE.showBeforeUnload((Activity) first, 
                        (GeckoSession.PromptDelegate.BeforeUnloadPrompt) second, (GeckoResult) third);
            
            case 16 -> GeckoBrowser.Prompts.INSTANCE.showAlert((Activity) first, 
                        (GeckoSession.PromptDelegate.AlertPrompt) second, (GeckoResult) third);
            
            case 17 -> GeckoViewPrintDocumentAdapter.c(
                        (GeckoViewPrintDocumentAdapter) first,
                        (ParcelFileDescriptor) second, 
                        (PrintDocumentAdapter.WriteResultCallback) third);
            
            case 18 -> GeckoViewPrintDocumentAdapter.a(
                        (GeckoResult) first, 
                        (InputStream) second, 
                        (Context) third);
            
            case 19 -> Godot.o((Godot) first, (GodotViewHolder) second, (View) third);
            
            case 20 -> GodotActivity.k((GodotActivity) first, (Bundle) second, (Intent) third);
            
            // Here third comes first in the call: the String is the leading argument, followed by
            // the SignalInfo and the Object array.
            case 21 -> GodotPlugin.a((String) third, 
                        (SignalInfo) first, (Object[]) second);

            // Kinds 22 and 23 take the String from third as their second argument and pass second
            // last.
            case 22 -> JavaUploadDataSinkBase.d((JavaUploadDataSinkBase) first, 
                    (String) third, (JavaUrlRequestUtils.CheckedRunnable) second);
            
            case 23 -> com.brimevo.core.webview.WebViewHelper.applyIcon(
                    (com.brimevo.core.webview.WebViewHelper) first, 
                    (String) third, (Bitmap) second);

            case 24 -> {
                DownstreamFormat downstreamFormat = (DownstreamFormat) first;
                DownstreamListener downstreamCallback = (DownstreamListener) second;
                DownstreamData downstreamData = (DownstreamData) third;
                // The listener is told of a format change with a fixed 0 as its first argument and
                // the format's value cast to PeriodId.
                downstreamCallback.onDownstreamFormatChanged(0, 
                (PeriodId) downstreamFormat.value, downstreamData);
            }

            // Kinds 25 to 28 again pass first, second and third in order; kind 26 hands its second
            // capture over uncast.
            case 25 -> NodeService.runNode((String[]) first, (NodeService.Listener) second,
                (NodeService) third);

            case 26 -> ObservableSupplierImpl.a((ObservableSupplierImpl) first, 
                    second, (Callback) third);

            case 27 -> ObserverUtils.observe((StateObserver) first, (Callback0) second, (Callback0) third);

            case 28 -> ContentStore.updateEntries((ContentStore) first, (ContentEntry) second, (ArrayList) third);

            // Unlike kinds 25 to 28, this branch passes the store's two Strings as third and then
            // second.
            default -> ContentStore.updateValue((ContentStore) first, (String) third, (String) second);
        }
    }
}
