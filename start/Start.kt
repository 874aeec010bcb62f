package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches the app's launcher activity with its Application under Robolectric, with
 * the stand-in server running, saves a PNG of the screen and prints the texts shown on it.
 * `mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false` (add `-Dstart.login=member`
 * to sign in as the seed's first member and show the main screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val server = StandIn.reset()
        println("stand-in server: ${server.url}")
        var activity: Activity = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
        StandIn.settle()
        if (System.getProperty("start.login") == "member") activity = StandIn.signInAsMember(activity as LaunchActivityView)
        show(activity, File("target/screen.png"))
    }

    private fun show(activity: Activity, png: File) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen of ${activity.javaClass.simpleName} saved to ${png.absolutePath}; texts on it:")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
