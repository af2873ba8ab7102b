/*
 * After each command the console runs the main looper for half a second of its clock through
 * runFor. runFor works in 10 ms steps of real sleep, looper idling and pump, and pump opens the
 * activities the app started through the shadow application, closes finishing ones, finishes web
 * page loads and reports new toasts and windows. The back stack is a list of Entry whose resumed
 * and stopped flags mirror the lifecycle calls made on each controller, and open, close, resumeTop
 * and the home command keep them in step with those calls. The screen is printed by walking the
 * visible windows' view trees, and view names in commands are resolved against the same walk,
 * topmost window first. Every step runs inside guard, so an exception is printed and the loop
 * reads the next command.
 */
package console

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.Checkable
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.IdentityHashMap
import kotlin.system.exitProcess

/**
 * The start (README, "The start"): runs the app in Robolectric from its launcher activity as a user would and
 * reads commands from standard input, one a line; after each it prints what happened and the screen.
 * A host driver only: Robolectric creates no activity by itself, so this one builds each activity the app starts
 * and keeps the back stack; the app's own classes do all the work. Started by `./run` (not a CI test).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartConsole {

    /**
     * requestCode is -1 when no result is wanted. A new entry starts resumed because setup() takes
     * its activity through to resumed.
     */
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Bottom of the back stack first, the top activity last.
     */
    private val stack = ArrayList<Entry>()
    /**
     * Windows already reported as opened, compared by identity.
     */
    private val seenWindows = IdentityHashMap<View, Unit>()
    /**
     * The toast count at the last report; a higher count from ShadowToast means a new toast.
     */
    private var toasts = 0
    /**
     * The activity that asked for permissions and its request intent, kept until allow or deny
     * answers them; null when no prompt is open.
     */
    private var prompt: Pair<Activity, Intent>? = null

    @Test
    fun console() {
        // Permissions, network, storage and providers are in place before the launcher activity is
        // created, as on a device.
        guard { install(); startProviders(); launch(); settle(); screen() }
        val input = System.`in`.bufferedReader(Charsets.UTF_8)
        while (true) {
            // End of input ends the console the same way quit does.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val words = line.split(Regex("\\s+"))
            if (words[0] == "quit") break
            // rest is everything after the command word, so typed text and link text may contain
            // spaces.
            guard { command(words[0], words.drop(1), line.substringAfter(' ', "").trim()) }
            // wait runs the looper itself and screen only prints, so neither gets the extra 500
            // ms.
            if (words[0] != "wait" && words[0] != "screen") guard { settle() }
            guard { screen() }
        }
    }

    private fun command(name: String, args: List<String>, rest: String) {
        when (name) {
            "tap" -> view(args[0])?.let { v ->
                val link = rest.substringAfter(' ', "")
                // With link text, the first ClickableSpan whose covered text contains it is
                // clicked directly; otherwise the click goes to the nearest clickable ancestor, or
                // to the view itself when none is clickable.
                if (link.isNotEmpty()) return links(v).firstOrNull { it.first.contains(link) }?.second?.onClick(v)
                    ?: println("no link \"$link\" in ${args[0]}")
                var target: View = v
                while (!target.isClickable && target.parent is View) target = target.parent as View
                (if (target.isClickable) target else v).performClick()
            }
            "text" -> (view(args[0]) as? TextView)?.let { it.requestFocus(); it.text = rest.substringAfter(' ', "") }
            "touch" -> view(args[0])?.let { touch(it, args[1].toFloat(), args[2].toFloat()) }
            "swipe" -> view(args[0])?.let { swipe(it, if (args[1] == "left") 1 else -1) }
            "js" -> js(args[0], rest.substringAfter(' ', ""))
            "start" -> open(Intent().setClassName(app, args[0].let { if (it.startsWith(".")) app.packageName + it else it })
                .apply { args.drop(1).forEach { putExtra(it.substringBefore('='), it.substringAfter('=')) } }, -1)
            "run" -> example(args[0], args.drop(1))
            "back" -> windows().lastOrNull()?.let { root ->
                val t = SystemClock.uptimeMillis()
                // Sent to the topmost window, so an open dialog gets back before its activity
                // does.
                root.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
                root.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
            }
            "allow", "deny" -> prompt?.let { (activity, request) ->
                val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: arrayOf()
                // deny grants nothing, and the result reports each permission's current state, so
                // one already granted in settings is still reported as granted.
                if (name == "allow") shadowOf(app).grantPermissions(*names)
                prompt = null
                // Answers the request as the system would: the names, and one check result for
                // each name.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { app.checkSelfPermission(names[it]) }))
            } ?: println("no permission prompt")
            "wait" -> runFor(args[0].toLong())
            "grant" -> shadowOf(app).grantPermissions(*args.toTypedArray()).also { println("granted in the system settings: $rest") }
            "revoke" -> shadowOf(app).denyPermissions(*args.toTypedArray()).also { println("revoked in the system settings: $rest") }
            "home" -> stack.lastOrNull()?.let { e ->
                if (e.resumed) e.controller.pause()
                // pause ran only if the entry was resumed; stop always follows.
                e.resumed = false
                e.controller.stop()
                e.stopped = true
                println("(home: the app is in the background)")
                // The app runs 1 s in the background, then the top activity is restarted and
                // resumed, so home also returns to the app.
                runFor(1000)
                resumeTop()
            }
            "rotate" -> {
                // the device turns: the resumed activity hears it as the system tells it (onConfigurationChanged
                // where the manifest declares configChanges, else it is recreated)
                RuntimeEnvironment.setQualifiers(if (args[0] == "land") "+land" else "+port")
                // Only the topmost resumed entry gets the configuration change.
                stack.lastOrNull { it.resumed }?.controller?.configurationChange(app.resources.configuration)
            }
            "screen" -> {}
            "restart" -> {
                // resumeBelow is false, so nothing below gets a result or is resumed while the
                // stack empties.
                while (stack.isNotEmpty()) close(stack.last(), false)
                // Drops any start still pending, so it is not opened after the relaunch.
                shadowOf(app).clearNextStartedActivities()
                launch()
            }
            else -> println("commands: tap <id> [link text], text <id> <words>, touch <id> <fx> <fy>, swipe <id> left|right, " +
                    "js <handler> <json>, start <activity class> [name=value …], run <example> [args …], back, " +
                    "allow, deny, grant|revoke <permission …>, home, rotate land|port, wait <ms>, screen, restart, quit")
        }
    }

    // ---- activities ----

    /** As installing on a device does: the install-time permissions granted, free space on the app's storage. */
    private fun install() {
        @Suppress("DEPRECATION")
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: arrayOf()
        // the runtime permissions the app asks for itself; the others are granted when the app is installed
        val runtime = Regex("android\\.permission\\.(RECORD_AUDIO|CAMERA|READ_EXTERNAL_STORAGE|WRITE_EXTERNAL_STORAGE|" +
                "READ_MEDIA_.*|ACCESS_(FINE|COARSE)_LOCATION|READ_PHONE_STATE|BLUETOOTH_(SCAN|CONNECT)|POST_NOTIFICATIONS)")
        // A requested permission is granted at install when the platform reports it as normal
        // protection, or when it is not in the runtime list; when the lookup fails, the list alone
        // decides.
        val normal = requested.filter {
            runCatching { app.packageManager.getPermissionInfo(it, 0).protection == PermissionInfo.PROTECTION_NORMAL }
                .getOrDefault(false) || !runtime.matches(it)
        }
        shadowOf(app).grantPermissions(*normal.toTypedArray())
        // the device's network: Wi-Fi with internet
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Registers these capabilities for the active network, so connectivity checks see
        // validated Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // the device's shared storage volume
        ShadowEnvironment.addExternalDir("emulated")
        for (dir in listOfNotNull(app.filesDir, app.cacheDir, app.getExternalFilesDir(null), Environment.getExternalStorageDirectory()))
            // Each directory reports 1 shl 20 blocks, half of them free and available, so
            // free-space checks find room.
            ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
    }

    /** Creates the app's content providers, as the system does when the app's process starts. */
    private fun startProviders() {
        @Suppress("DEPRECATION")
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: return
        // Each provider class is loaded by its manifest name and created with its manifest info.
        for (p in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<android.content.ContentProvider>).create(p)
        }
    }

    private fun launch() {
        val pm = app.packageManager
        // Tries the launcher category first, then the leanback one, and takes the first activity
        // each query returns.
        val info = listOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER).firstNotNullOfOrNull { c ->
            pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(c).setPackage(app.packageName), 0)
                .firstOrNull()?.activityInfo
        }
        if (info == null) return println("no launcher activity in the manifest")
        // No request code, so nothing gets its result when it finishes.
        open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(info.packageName, info.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1)
    }

    /** Starts what an intent names: an activity of the app is created and resumed on top, anything else printed. */
    private fun open(intent: Intent, requestCode: Int) {
        println("started: " + describe(intent))
        // A permission request builds no activity; it becomes the prompt of the top activity, but
        // only while some activity is on the stack.
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS && stack.isNotEmpty())
            return println("  (the system's permission prompt: allow | deny)").also { prompt = stack.last().activity to intent }
        // The class must belong to this app: the manifest lookup comes first, then the intent's
        // explicit component; anything else is only printed.
        val info: ActivityInfo? = intent.resolveActivityInfo(app.packageManager, 0)
        val cls = info?.takeIf { it.packageName == app.packageName }?.name
            ?: intent.component?.takeIf { it.packageName == app.packageName }?.className
            ?: return println("  (outside the app)")
        val single = info?.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info?.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        // The topmost entry of the same class, or -1.
        val at = stack.indexOfLast { it.activity.javaClass.name == cls }
        // Three outcomes: CLEAR_TASK empties the stack and then builds a new instance; an existing
        // entry is reused for singleTask or singleInstance, for CLEAR_TOP, or when it is already
        // on top and singleTop applies; otherwise a new instance goes on top.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) close(stack.last(), false)
        } else if (at >= 0 && (single || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || at == stack.lastIndex &&
                    (info?.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0))) {
            // Reuse, e.g. stack A, B, C with a CLEAR_TOP intent for B: C is closed without a
            // result, and B gets the new intent while paused and is then resumed.
            while (stack.lastIndex > at) close(stack.last(), false)
            val e = stack[at]
            if (e.resumed) e.controller.pause()
            e.controller.newIntent(intent)
            e.resumed = false
            resumeTop()
            return
        }
        // The old top is paused before the new activity is created and stopped only after, the
        // platform's order.
        stack.lastOrNull()?.let { if (it.resumed) it.controller.pause(); it.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val c = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).setup()
        (c.get() as? BookReaderActivity)?.let(::watchPlayers)
        stack.lastOrNull()?.let { it.controller.stop(); it.stopped = true }
        stack += Entry(c, intent, requestCode)
    }

    /** Prints what the reader's players do: the track and its audio source when one starts, and its end. */
    private fun watchPlayers(reader: BookReaderActivity) {
        for ((name, player) in listOf("player" to reader.player, "sentence player" to reader.normalPlayer)) player.addListener(object : PlayerListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Track details are printed only for the main player; the sentence player prints
                // just its name.
                val track = reader.viewModel.currentPlayTrack?.takeIf { player === reader.player }
                if (isPlaying) println("$name: playing" + (track?.let { " track ${it.track_id} \"${it.track_name}\" from ${it.track_url}" } ?: ""))
            }
            override fun onPlayerStateChanged(playState: Int) { if (playState == Player.STATE_ENDED) println("$name: ended") }
            override fun onPlayerError(error: Exception) = println("$name: error $error")
        })
    }

    /** Ends an activity; when it was on top, the one below gets its result and is resumed. */
    private fun close(e: Entry, resumeBelow: Boolean) {
        // Checked before the removal, because afterwards the last entry is the one below.
        val top = e === stack.last()
        if (e.resumed) e.controller.pause()
        stack.remove(e)
        val below = stack.lastOrNull()
        if (top && resumeBelow && below != null) {
            // The entry below receives the result code and data the finishing activity set, but
            // only when it was started with a request code of 0 or more.
            if (e.requestCode >= 0) shadowOf(below.activity).receiveResult(e.intent, shadowOf(e.activity).resultCode, shadowOf(e.activity).resultIntent)
            resumeTop()
        }
        // Stopped after the one below resumes, and only if it is not already stopped.
        if (!e.stopped) e.controller.stop()
        e.controller.destroy()
        println("finished: " + e.activity.javaClass.name)
    }

    private fun resumeTop() {
        val e = stack.lastOrNull() ?: return
        // restart is needed only from stopped; a paused entry just resumes.
        if (e.stopped) e.controller.restart()
        // topActivityResumed(true) also tells the activity that it is the top resumed one.
        if (!e.resumed) e.controller.resume().topActivityResumed(true)
        e.stopped = false
        e.resumed = true
    }

    /** Runs what is due on the main looper, then starts/ends the activities the app asked for and prints toasts and new windows. */
    private fun pump() {
        // Repeats while a pass opened or closed something, since a new activity may start another
        // one or finish at once.
        var busy = true
        while (busy) {
            looper.idle()
            busy = false
            while (true) {
                // Each activity start the app issued goes through open with its request code.
                val r = shadowOf(app).nextStartedActivityForResult ?: break
                shadowOf(app).clearNextStartedActivities()
                open(r.intent, r.requestCode)
                busy = true
            }
            // Only the topmost finishing entry is closed per pass; the next pass finds any other.
            stack.lastOrNull { it.activity.isFinishing }?.let { close(it, true); busy = true }
        }
        // Page loads are finished only after the stack stops changing.
        finishPageLoads()
        // Only the latest toast is printed, even if several were shown since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            val t = ShadowToast.getLatestToast()
            // Toast text, or for a toast with a custom view, the texts inside that view.
            println("toast: " + (ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } ?: t.view?.let { texts(it) }))
        }
        // A window is reported once, and only if it is not an activity's own decor view, such as a
        // dialog or popup.
        for (w in windows()) if (seenWindows.put(w, Unit) == null && stack.none { it.activity.window.peekDecorView() === w })
            println("opened: " + windowName(w))
    }

    /** The web engine finishing each page that a web view was asked to load (Robolectric loads none). */
    private fun finishPageLoads() {
        // Covers every activity on the stack, not only the top one.
        for (e in stack) for (v in all(e.activity.window.decorView)) {
            val web = v as? WebView ?: continue
            val url = shadowOf(web).lastLoadedUrl ?: continue
            // A page is finished once per URL: the same URL loaded again in a row is not replayed,
            // but a different one is.
            if (loadedPages.put(web, url) == url) continue
            // Start and finish go to the page client and full progress to the chrome client; the
            // idle then runs whatever they posted.
            shadowOf(web).webViewClient?.let { it.onPageStarted(web, url, null); it.onPageFinished(web, url) }
            shadowOf(web).webChromeClient?.onProgressChanged(web, 100)
            looper.idle()
        }
    }

    /**
     * The last URL finished for each web view, keyed by identity.
     */
    private val loadedPages = IdentityHashMap<WebView, String>()

    private fun settle() = runFor(500)

    /** Runs the main looper for ms of its clock and lets background threads work for as long. */
    private fun runFor(ms: Long) {
        var left = ms
        while (left > 0) {
            // Steps of at most 10 ms: 25 ms runs as 10, 10 and 5. Each step sleeps in real time so
            // background threads keep pace with the looper's clock, and pump runs after each step.
            val step = minOf(left, 10)
            Thread.sleep(step)
            looper.idleFor(Duration.ofMillis(step))
            pump()
            left -= step
        }
        // A final pump runs even when ms is 0 or less.
        pump()
    }

    // ---- input ----

    private fun touch(v: View, fx: Float, fy: Float) {
        val t = SystemClock.uptimeMillis()
        // fx and fy are fractions of the view's size in its own coordinates: 0.5 0.5 is its
        // centre.
        val x = v.width * fx
        val y = v.height * fy
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The finger lifts 50 ms after it went down, at the same point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Pages by one: forward for left, back for right. Views that are no pager get a finger drawn across them. */
    private fun swipe(v: View, by: Int) {
        // Pagers jump by one page without scrolling; other views get a drawn gesture.
        when (v) {
            is ViewPager2 -> v.setCurrentItem(v.currentItem + by, false)
            is ViewPager -> v.setCurrentItem(v.currentItem + by, false)
            else -> {
                val t = SystemClock.uptimeMillis()
                val y = v.height / 2f
                // With by 1 (left) the finger moves from 80% to 20% of the width, with -1 from 20%
                // to 80%, in ten moves over 110 ms.
                val from = v.width * (0.5f + 0.3f * by)
                val to = v.width * (0.5f - 0.3f * by)
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0))
                for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0))
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0))
            }
        }
    }

    /** The page calls a native bridge handler; every answer of the native side is printed. */
    private fun js(handler: String, data: String) {
        // Looks in the topmost window first and takes the first bridge view found, matched by
        // class name through reflection.
        val web = windows().reversed().firstNotNullOfOrNull { w -> all(w).firstOrNull { isBridge(it.javaClass) } }
            ?: return println("no BridgeWebView on the screen")
        // The callback type is loaded through the web view's class loader, the same one its method
        // signature uses.
        val callback = Class.forName("com.github.lzyzsd.jsbridge.CallBackFunction", true, web.javaClass.classLoader)
        // Calls to Object's methods get a fixed answer and are not printed; every other call
        // prints its arguments.
        val answer = Proxy.newProxyInstance(callback.classLoader, arrayOf(callback)) { _, m, a ->
            if (m.declaringClass == Any::class.java) return@newProxyInstance if (m.name == "equals") false else 0
            println("answer: " + a?.joinToString(" "))
            null
        }
        // Fails through guard if the class has no public method of this name and signature.
        web.javaClass.getMethod("callHandlerFromPage", String::class.java, String::class.java, callback).invoke(web, handler, data, answer)
    }

    /**
     * Walks the superclasses until the name matches or the chain ends at null.
     */
    private fun isBridge(c: Class<*>?): Boolean = c != null && (c.name == "com.github.lzyzsd.jsbridge.BridgeWebView" || isBridge(c.superclass))

    /** Runs examples.<Name>Example from stubs/examples inside the running app. */
    private fun example(name: String, args: List<String>) {
        val activity = stack.lastOrNull()?.activity ?: return println("no activity")
        // e.g. run demo x loads examples.DemoExample with the arguments [x].
        val cls = Class.forName("examples." + name.replaceFirstChar { it.uppercase() } + "Example")
        // A Kotlin object's INSTANCE is used when there is one, else a new instance from the
        // no-argument constructor.
        val target = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull() ?: cls.getDeclaredConstructor().newInstance()
        // The first public run taking three parameters gets the top activity, the arguments and a
        // printing function.
        cls.methods.first { it.name == "run" && it.parameterCount == 3 }.invoke(target, activity, args, { s: String -> println(s) })
    }

    // ---- the screen ----

    /** Windows the user sees: the top activity's, then its dialogs and popups (and any app-wide window), bottom first. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { w ->
        val owner = stack.firstOrNull { it.activity.window.peekDecorView() === w }?.activity ?: activityOf(w.context)
        w.visibility == View.VISIBLE && w.isAttachedToWindow &&
                (owner == null || owner === stack.lastOrNull()?.activity && !owner.isDestroyed)
    }

    /**
     * Unwraps ContextWrappers until an Activity is found or the chain ends.
     */
    private fun activityOf(c: Context?): Activity? = c as? Activity ?: (c as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /**
     * A shown dialog's class name when the window belongs to it, else the root view's class name.
     */
    private fun windowName(w: View) =
        ShadowDialog.getShownDialogs().firstOrNull { it.window?.peekDecorView() === w }?.javaClass?.name ?: w.javaClass.simpleName

    private fun screen() {
        val top = stack.lastOrNull()
        println("screen: " + (top?.activity?.javaClass?.name ?: "(no activity)"))
        for (w in windows()) {
            // The top activity's own window gets no header line.
            if (top == null || top.activity.window.peekDecorView() !== w) println("window: " + windowName(w))
            // Starts at the content view when there is one, skipping the decor's own views.
            print(w.findViewById(android.R.id.content) ?: w, 1)
        }
    }

    private fun print(v: View, depth: Int) {
        // Hidden or fully transparent views are skipped together with all their children.
        if (v.visibility != View.VISIBLE || v.alpha == 0f) return
        val line = describe(v)
        if (line != null) println("  ".repeat(depth) + line)
        // Views with no line add no indentation, so plain layouts collapse into their parent's
        // level.
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), if (line != null) depth + 1 else depth)
    }

    /** One view: class, id name, text and state; null for a view that has none of these (a plain layout). */
    private fun describe(v: View): String? {
        val id = idName(v)
        // The text comes first, then the hint, then the content description, each shortened.
        val text = (v as? TextView)?.let { t -> t.text?.takeIf { it.isNotEmpty() }?.let { "\"${short(it)}\"" } ?: t.hint?.let { "hint \"${short(it)}\"" } }
            ?: v.contentDescription?.let { "(${short(it)})" }
        val state = listOfNotNull(
            (v as? Checkable)?.let { if (it.isChecked) "checked" else "unchecked" },
            "disabled".takeIf { !v.isEnabled }, "selected".takeIf { v.isSelected }, "activated".takeIf { v.isActivated }, "focused".takeIf { v.isFocused },
            (v as? WebView)?.url?.let { "url=$it" },
            (v as? ViewPager2)?.let { "page=${it.currentItem + 1}/${it.adapter?.itemCount}" },
            (v as? ViewPager)?.let { "page=${it.currentItem + 1}/${it.adapter?.count}" },
            links(v).takeIf { it.isNotEmpty() }?.joinToString(", ", "links: ") { it.first },
            (v as? ProgressBar)?.takeIf { !it.isIndeterminate }?.let { "progress=${it.progress}/${it.max}" },
            (v as? TrackElementView)?.elementInfo?.let { "track ${it.track_id} \"${it.track_name}\"" },
            (v as? ClickReadPhotoView)?.let { p -> p.bookPage?.track_info
                ?.joinToString(", ", "tracks: ") { t -> t.getShowRect().run { "${t.track_id} \"${t.track_name}\" at %.2f %.2f".format((centerX() + p.paddingLeft) / p.width, (centerY() + p.paddingTop) / p.height) } } })
        // Web views and recycler views are always listed, even with nothing else to show.
        if (id == null && text == null && state.isEmpty() && v !is WebView && v !is RecyclerView) return null
        // Anonymous classes have an empty simple name, so the full name is used for them.
        return (listOf(v.javaClass.simpleName.ifEmpty { v.javaClass.name }) + listOfNotNull(id?.let { "#$it" }, text) + state).joinToString(" ")
    }

    /** The ClickableSpans of a TextView with the text each covers. */
    private fun links(v: View): List<Pair<String, ClickableSpan>> = ((v as? TextView)?.text as? Spanned)?.let { t ->
        t.getSpans(0, t.length, ClickableSpan::class.java).map { t.subSequence(t.getSpanStart(it), t.getSpanEnd(it)).toString() to it }
    } ?: emptyList()

    /**
     * Newlines are shown as \n, and text over 300 characters keeps 300 followed by an ellipsis.
     */
    private fun short(s: CharSequence) = s.toString().replace("\n", "\\n").let { if (it.length > 300) it.take(300) + "…" else it }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun all(v: View): List<View> =
        if (v.visibility != View.VISIBLE || v.alpha == 0f) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Non-empty texts of every visible TextView inside, joined by " | ".
     */
    private fun texts(v: View) = all(v).mapNotNull { (it as? TextView)?.text?.takeIf { t -> t.isNotEmpty() } }.joinToString(" | ")

    /** The visible view with that id name, topmost window first; `id@n` takes the n-th (from 1). */
    private fun view(name: String): View? {
        val id = name.substringBefore('@')
        // e.g. title@2 is the second visible view named title counting from the topmost window;
        // with no @, n is 1.
        val n = name.substringAfter('@', "1").toInt()
        return windows().reversed().flatMap { all(it) }.filter { idName(it) == id }.getOrNull(n - 1)
            ?: null.also { println("no visible view $name") }
    }

    /**
     * Array extras are printed by content, not by reference.
     */
    private fun describe(i: Intent) = listOfNotNull(
        i.action?.let { "action=$it" }, i.dataString?.let { "data=$it" }, i.component?.let { "component=${it.className}" },
        i.extras?.let { b -> "extras={" + b.keySet().joinToString(", ") { "$it=${@Suppress("DEPRECATION") b.get(it).let { v -> if (v is Array<*>) v.contentToString() else v }}" } + "}" }
    ).joinToString(" ")

    /** A crash inside the app: printed, and the console goes on as the app's state allows. */
    private fun guard(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // Reflection wraps the app's exception in InvocationTargetException, so its cause is
            // printed instead.
            var t: Throwable? = if (e is InvocationTargetException) e.cause else e
            var prefix = "crash: "
            while (t != null) {
                println(prefix + t)
                // The first 8 frames of each throwable in the cause chain.
                t.stackTrace.take(8).forEach { println("    at $it") }
                t = t.cause.also { prefix = "caused by: " }
            }
        }
    }

    companion object {
        /**
         * Set only when the JUnit run returns, so the shutdown hook prints its note only when the
         * process ends before that.
         */
        @Volatile
        private var done = false

        /** The stand-in server runs before the Application is created, which may read the hosts it points at. */
        @BeforeClass
        @JvmStatic
        fun server() {
            // Prints what StubServer.start returns.
            println("stub server: " + StubServer.start())
        }

        /** Runs the console through JUnit (so Robolectric sets up the app) and exits with its result. */
        @JvmStatic
        fun main(args: Array<String>) {
            Runtime.getRuntime().addShutdownHook(Thread { if (!done) println("exit: the app ended its process") })
            // The run goes through JUnit so the Robolectric runner sets up the app.
            val result = JUnitCore().run(StartConsole::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            done = true
            // Exit code 0 when the run succeeded, 1 otherwise.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
