/*
 * The Gecko engine path: the shell's page runs in a GeckoSession shown by a GeckoView. load opens a
 * fresh session on the process's runtime, closing the one before, answers the page's prompts with
 * dialogs, installs the HTTP status extension so that error responses of the current session reach
 * onStatus, and loads the address. Prompts holds the dialogs; the companion holds the runtime and
 * the session checks that GeckoSessionTask runs.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import org.mozilla.geckoview.AllowOrDeny
import org.mozilla.geckoview.GeckoResult
import org.mozilla.geckoview.GeckoRuntime
import org.mozilla.geckoview.GeckoSession
import org.mozilla.geckoview.GeckoSession.PromptDelegate
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse
import org.mozilla.geckoview.GeckoView

/**
 * The browser keeps one current session at a time: load replaces it, close ends it, and the
 * companion's checks compare a session against it.
 */
class GeckoBrowser(private val activity: Activity, private val onStatus: (GeckoHttpStatusReport) -> Unit) {
    val view = GeckoView(activity)
    /**
     * Null until the first load, and again after close.
     */
    var session: GeckoSession? = null
        private set

    fun load(url: String) {
        val runtime = runtime(activity)
        // The previous session is closed before the new one opens, so this browser keeps only one
        // live session.
        session?.close()
        val next = GeckoSession()
        next.promptDelegate = PromptHandler(activity)
        next.open(runtime)
        session = next
        view.session = next
        // The report is cast to GeckoHttpStatusReport before onStatus sees it, so any other kind
        // of report throws here.
        HttpStatusExtension.installExtension(runtime, next, GeckoSessionTask(this, next, 0)) { report ->
            onStatus(report as GeckoHttpStatusReport)
        }
        // The address loads last, once the delegate, the view and the extension are in place.
        next.loadUri(url)
    }

    fun close() {
        // After close, testSession and checkSession answer false for every session until load runs
        // again.
        session?.close()
        session = null
    }

    private class PromptHandler(private val activity: Activity) : PromptDelegate {
        /**
         * ask creates a pending result and lets the dialog complete it later. It returns that
         * result at once, so Gecko waits for the user's answer.
         */
        private fun <P> ask(prompt: P, show: (Activity, P, GeckoResult<PromptResponse>) -> Unit) =
            GeckoResult<PromptResponse>().also { show(activity, prompt, it) }

        override fun onAlertPrompt(session: GeckoSession, prompt: PromptDelegate.AlertPrompt) = ask(prompt, Prompts::showAlert)
        override fun onButtonPrompt(session: GeckoSession, prompt: PromptDelegate.ButtonPrompt) = ask(prompt, Prompts::showButtonPrompt)
        override fun onTextPrompt(session: GeckoSession, prompt: PromptDelegate.TextPrompt) = ask(prompt, Prompts::showTextPrompt)
        override fun onBeforeUnloadPrompt(session: GeckoSession, prompt: PromptDelegate.BeforeUnloadPrompt) =
            ask(prompt, Prompts::showBeforeUnload)
        override fun onRequestCertificate(session: GeckoSession, request: PromptDelegate.CertificateRequest) =
            ask(request, Prompts::showCertificateRequest)
        /**
         * The repost dialog takes the result before the prompt, so it is wired without ask.
         */
        override fun onRepostConfirmPrompt(session: GeckoSession, prompt: PromptDelegate.RepostConfirmPrompt) =
            GeckoResult<PromptResponse>().also { Prompts.showRepostConfirm(activity, it, prompt) }
    }

    /** Each prompt as a dialog; its buttons, or dismissing it, answer the prompt's result once. */
    object Prompts {
        /**
         * confirm turns ALLOW or DENY into the prompt's response. dismissed is the response sent
         * when the dialog closes without a button.
         */
        private fun allowOrDeny(
            activity: Activity,
            title: String?,
            message: String,
            result: GeckoResult<PromptResponse>,
            confirm: (AllowOrDeny) -> PromptResponse,
            dismissed: PromptResponse,
        ) {
            // Tapping a button also dismisses the dialog, so the dismiss listener fires right
            // after the button's reply. AnswerOnce keeps the first reply, for example DENY from
            // cancel rather than the dismissed response.
            val reply = AnswerOnce(result)
            AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> reply(confirm(AllowOrDeny.ALLOW)) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> reply(confirm(AllowOrDeny.DENY)) }
                .setOnDismissListener { reply(dismissed) }
                .show()
        }

        private class AnswerOnce(private val result: GeckoResult<PromptResponse>) : (PromptResponse) -> Unit {
            /**
             * A plain flag is enough because dialog callbacks all run on the main thread.
             */
            private var answered = false

            override fun invoke(response: PromptResponse) {
                // Later calls are ignored, so the result is completed at most once.
                if (answered) return
                answered = true
                result.complete(response)
            }
        }

        @JvmStatic
        fun showAlert(activity: Activity, prompt: PromptDelegate.AlertPrompt, result: GeckoResult<PromptResponse>) {
            val reply = AnswerOnce(result)
            AlertDialog.Builder(activity).setTitle(prompt.title).setMessage(prompt.message)
                .setPositiveButton(android.R.string.ok) { _, _ -> reply(prompt.dismiss()) }
                .setOnDismissListener { reply(prompt.dismiss()) }
                .show()
        }

        @JvmStatic
        fun showButtonPrompt(activity: Activity, prompt: PromptDelegate.ButtonPrompt, result: GeckoResult<PromptResponse>) {
            val reply = AnswerOnce(result)
            AlertDialog.Builder(activity).setTitle(prompt.title).setMessage(prompt.message)
                .setPositiveButton(android.R.string.ok) { _, _ -> reply(prompt.confirm(PromptDelegate.ButtonPrompt.Type.POSITIVE)) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> reply(prompt.confirm(PromptDelegate.ButtonPrompt.Type.NEGATIVE)) }
                .setOnDismissListener { reply(prompt.dismiss()) }
                .show()
        }

        @JvmStatic
        fun showTextPrompt(activity: Activity, prompt: PromptDelegate.TextPrompt, result: GeckoResult<PromptResponse>) {
            val reply = AnswerOnce(result)
            // The field starts with the page's default value, or empty when it has none.
            val input = EditText(activity).apply { setText(prompt.defaultValue.orEmpty()) }
            // OK confirms with the typed text; cancel and dismissal both send the dismissed
            // response.
            AlertDialog.Builder(activity).setTitle(prompt.title).setMessage(prompt.message).setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> reply(prompt.confirm(input.text.toString())) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> reply(prompt.dismiss()) }
                .setOnDismissListener { reply(prompt.dismiss()) }
                .show()
        }

        @JvmStatic
        fun showBeforeUnload(activity: Activity, prompt: PromptDelegate.BeforeUnloadPrompt, result: GeckoResult<PromptResponse>) =
            allowOrDeny(activity, prompt.title, Strings.leavePageText(), result, prompt::confirm, prompt.dismiss())

        @JvmStatic
        fun showRepostConfirm(activity: Activity, result: GeckoResult<PromptResponse>, prompt: PromptDelegate.RepostConfirmPrompt) =
            allowOrDeny(activity, prompt.title, Strings.resendFormText(), result, prompt::confirm, prompt.dismiss())

        /** No client certificate is offered; the page goes on without one. */
        @JvmStatic
        fun showCertificateRequest(activity: Activity, request: PromptDelegate.CertificateRequest, result: GeckoResult<PromptResponse>) {
            val reply = AnswerOnce(result)
            // The host fills the "%s" of the text, or an empty string when the request has none.
            // OK confirms with null, which sends no certificate.
            AlertDialog.Builder(activity).setTitle(request.title).setMessage(Strings.noCertificateText().replace("%s", request.host.orEmpty()))
                .setPositiveButton(android.R.string.ok) { _, _ -> reply(request.confirm(null)) }
                .setOnDismissListener { reply(request.dismiss()) }
                .show()
        }
    }

    companion object {
        /**
         * Held for the whole process and shared by every GeckoBrowser.
         */
        private var runtime: GeckoRuntime? = null

        /**
         * Synchronized so that concurrent first calls create a single runtime. The application
         * context keeps the runtime from holding the activity.
         */
        @Synchronized
        fun runtime(context: Context): GeckoRuntime =
            runtime ?: GeckoRuntime.create(context.applicationContext).also { runtime = it }

        /** Whether the session is still the browser's current one. */
        @JvmStatic
        fun testSession(owner: GeckoBrowser, session: GeckoSession): Boolean = owner.session === session

        /** Whether the session is open. */
        @JvmStatic
        fun inspectSession(owner: GeckoBrowser, session: GeckoSession): Boolean = session.isOpen

        /** Whether the session is current and open. */
        @JvmStatic
        fun checkSession(owner: GeckoBrowser, session: GeckoSession): Boolean = testSession(owner, session) && session.isOpen

        /** Whether the browser's view shows the session. */
        @JvmStatic
        fun probeSession(owner: GeckoBrowser, session: GeckoSession): Boolean = owner.view.session === session
    }
}
