/*
 * Drives the chat screens end to end under Robolectric against the test server. A Host activity
 * mounts ChatFragmentView, and setUp resets the server through StandIn before any screen is built.
 * Each test stores a guest or member session in preferences, then opens the room list and clicks
 * through it. The private settle waits for network calls and then idles the main looper, and texts
 * lays a list out before reading its rows. Assertions check both what the screens show and what
 * the server's ChatArea recorded: messages, hub groups and connected users.
 */
package com.calrinex.dreamtrips_lite.chat

import android.os.Bundle
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.widget.FrameLayout
import com.calrinex.dreamtrips_lite.R
import com.calrinex.dreamtrips_lite.StandIn
import com.calrinex.dreamtrips_lite.activities.launch.LaunchActivityView
import com.calrinex.dreamtrips_lite.activities.mainDreamtrips.MainDreamtripsActivityView
import com.calrinex.dreamtrips_lite.fragments.chat.ChatFragmentView
import com.calrinex.dreamtrips_lite.models.chat.ChatUser
import com.calrinex.dreamtrips_lite.models.launchActivity.user.User
import com.calrinex.dreamtrips_lite.utils.ModelPreferencesManager
import com.calrinex.dreamtrips_lite.utils.PreferenceUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.microsoft.signalr.Action3
import com.microsoft.signalr.HubConnectionBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.ChatArea
import stubs.server.Grant
import stubs.server.Issuer
import stubs.server.SessionArea
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse

/** Holds the chat screens as the main screen's nav host does (a container with id nav_host_fragment). */
class Host : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views created afterwards are inflated with
        // the app's theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.nav_host_fragment })
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one; commitNow makes its views exist as soon as onCreate returns.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, ChatFragmentView()).commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Getters rather than stored values, so each access reads the application of the current
     * Robolectric sandbox.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = PreferenceUtils.getInstance(app)
    /**
     * The server's chat area, taken fresh in each setUp; tests read its messages, hub connections
     * and connected set.
     */
    private lateinit var chat: ChatArea

    @Before
    fun setUp() {
        // Must run before any activity is built, because the app's services read the server
        // address once.
        chat = StandIn.reset().areas.filterIsInstance<ChatArea>().first()
    }

    /** Lets calls finish, then runs the frames they asked for. */
    private fun settle(rounds: Int = 40) {
        StandIn.settle(rounds)
        // The extra idle runs the frames posted by the last results that StandIn.settle delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * setup() takes the activity through create, start and resume, and settle then lets the room
     * list's first calls answer.
     */
    private fun openRooms(): ActivityController<Host> = Robolectric.buildActivity(Host::class.java).setup().also { settle() }

    private fun rooms(c: ActivityController<Host>): RecyclerView = c.get().findViewById<RecyclerView>(R.id.cr_recycler_view)!!

    /** The texts of a list's rows (laid out first, as a frame would). */
    private fun texts(list: RecyclerView, id: Int = 0): List<String> {
        // A RecyclerView creates its row views only on layout, so without this measure the list
        // would have no children; the 4000 px height leaves room for every row in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // An id of 0 keeps every text view, while an id such as R.id.tv_cr_name keeps only the
        // room names.
        return (0 until list.childCount).flatMap { StandIn.views(list.getChildAt(it)) }
            .filter { it is TextView && (id == 0 || it.id == id) }.map { (it as TextView).text.toString() }
    }

    private fun guest(uid: String) {
        pref.chatLogging = true
        // The uid must exist in the chat area, or the !! throws; the ChatUser is stored under
        // ChatUser.GUEST.
        ModelPreferencesManager.put(chat.user(uid)!!.let { ChatUser(it.userName, it.userUid, it.userType) }, ChatUser.GUEST)
    }

    /** Stores a signed-in member as LaunchActivityModel.storeUserInfo and the WV login do. */
    private fun member(id: Long) {
        val store = StandIn.server.store
        val m = store.member(id)!!
        // Only the SSO token of the opened session is stored here.
        val (_, sso) = store.openSession(m)
        val wv = store.newToken()
        // The token expires one hour from now, in epoch seconds.
        store.accessTokens[wv] = Grant(m, Issuer.WV, "client", "openid", System.currentTimeMillis() / 1000 + 3600)
        // The server's user JSON uses lower_case_with_underscores keys; it is read with that
        // policy and stored again with Gson's default field names.
        val user = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(SessionArea.userJson(m), User::class.java)
        // false marks a member session, unlike the guest login.
        pref.chatLogging = false
        pref.saveUserObj(Gson().toJson(user))
        pref.saveUserID(m.id.toString())
        pref.saveSSOToken(sso)
        pref.wvAccessToken = wv
    }

    @Test
    fun chatGuestLogsInFromTheLaunchScreenAndSeesItsRooms() {
        val launch = Robolectric.buildActivity(LaunchActivityView::class.java).setup().get()
        settle()
        launch.findViewById<View>(R.id.submitId)!!.performClick()
        settle(5)
        val sheet = ShadowDialog.getLatestDialog()
        // Tab 1 is the guest login page; the next assertion confirms that the pager followed the
        // tab before the uid is typed.
        sheet.findViewById<TabLayout>(R.id.tab_layout_gl)!!.getTabAt(1)!!.select()
        settle(5)
        assertEquals(1, sheet.findViewById<ViewPager>(R.id.view_pager_gl)!!.currentItem)
        sheet.findViewById<EditText>(R.id.chat_user_id)!!.setText("guest-42ab")
        sheet.findViewById<Button>(R.id.btn_login_guest)!!.performClick()
        settle()

        assertTrue(pref.isChatLogging)
        assertEquals("guest-42ab", ModelPreferencesManager.get<ChatUser>(ChatUser.GUEST).userUid)
        assertEquals(MainDreamtripsActivityView::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)

        // the guest's rooms, without the SSO check
        val c = openRooms()
        // A guest sees only its own room, with no SSO check.
        assertEquals(listOf("Lisbon Escape"), texts(rooms(c), R.id.tv_cr_name))
        // in the room, with no member token: the history, the hub, and a message sent
        rooms(c).getChildAt(0).performClick(); settle()
        assertTrue(texts(c.get().findViewById<RecyclerView>(R.id.cr_recycler_view)!!).contains("Welcome aboard, everyone!"))
        c.get().findViewById<EditText>(R.id.chat_message_edit_text)!!.setText("Hi from Gus")
        c.get().findViewById<Button>(R.id.chat_send_message_button)!!.performClick(); settle()
        // This is checked on the server's side: the message is stored under the guest's uid, and a
        // hub connection joined the ch-lisbon group.
        assertTrue(chat.messages.any { it.userUid == "guest-42ab" && it.message == "Hi from Gus" } && chat.hub.any { "ch-lisbon" in it.groups })
    }

    @Test
    fun guestWithoutRoomsSeesTheEmptyViewAndBackAsksToLogOut() {
        // This guest has no rooms, so the empty-state message shows.
        guest("guest-0e0e")
        val c = openRooms()
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.cr_tv_message)!!.visibility)
        // On the list, back as a guest asks for confirmation before logging out.
        c.get().onBackPressedDispatcher.onBackPressed()
        settle(5)
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertTrue(app.getString(R.string.are_you_sure) in StandIn.texts(d.window!!.decorView))
    }

    @Test
    fun aFailureThatArrivesAfterTheRoomListIsClosedIsDropped() {
        member(1000101)
        // Calls to /channels are held until the activity is destroyed and are then answered with
        // 500. An empty list means no error reached RxJava's global handler.
        val errors = StandIn.errorsOfAnswersAfter("/channels", MockResponse().setResponseCode(500)) {
            openRooms().pause().stop().destroy()
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun memberChatsWithAnotherConnectionInARoomAndSeesWhoIsThere() {
        member(1000101)
        val c = openRooms()
        val list = rooms(c)
        // A member sees both rooms, in this order.
        assertEquals(listOf("Lisbon Escape", "Kyoto Lanterns"), texts(list, R.id.tv_cr_name))
        list.getChildAt(0).performClick()
        settle()
        val room = c.get()
        val messages = room.findViewById<RecyclerView>(R.id.cr_recycler_view)!!
        assertTrue(texts(messages).contains("Welcome aboard, everyone!"))

        // a second connection in the same room: the guest Gus
        val heard = CopyOnWriteArrayList<String>()
        val other = HubConnectionBuilder.create(StandIn.server.url + "/chat").build()
        // Each group echo is collected as "name: message".
        other.on("echo_group", Action3<String, String, String> { name, _, msg -> heard += "$name: $msg" },
            String::class.java, String::class.java, String::class.java)
        other.start().blockingAwait()
        // blockingGet waits until the join is done, so the message sent next reaches the group.
        other.invoke(Unit::class.java, "joinGroup", "Gus Guest", "ch-lisbon").blockingGet()
        other.send("sendGroup", "Gus Guest", "guest-42ab", "ch-lisbon", "Ola from Gus")
        settle()
        assertTrue(texts(messages).contains("Ola from Gus"))

        // an empty message is refused
        val send = room.findViewById<Button>(R.id.chat_send_message_button)!!
        // An empty field shows a toast and sends nothing.
        send.performClick()
        assertEquals("Type message to send", ShadowToast.getTextOfLatestToast())
        settle(2)
        // so is a blank one, before it reaches the server
        ShadowToast.reset()
        room.findViewById<EditText>(R.id.chat_message_edit_text)!!.setText("   ")
        send.performClick()
        assertEquals("Type message to send", ShadowToast.getTextOfLatestToast())
        settle(2)

        room.findViewById<EditText>(R.id.chat_message_edit_text)!!.setText("See you in Lisbon")
        send.performClick()
        settle()
        // my_message_body holds only the user's own messages.
        assertTrue(texts(messages, R.id.my_message_body).contains("See you in Lisbon"))
        // The other connection heard exactly one echo, under the member's name.
        assertEquals(listOf("Alice Walker: See you in Lisbon"), heard)
        assertTrue(chat.messages.any { it.userUid == "1000101" && it.message == "See you in Lisbon" })

        // who is in the room: connected users first, then the count line
        shadowOf(room).clickMenuItem(R.id.action_history)
        settle()
        val sheet = ShadowDialog.getLatestDialog()
        // The count line reads as connected users over all users of the room.
        assertEquals("1 / 3 users are connected", sheet.findViewById<TextView>(R.id.bottom_sheet_numbers)!!.text.toString())
        val people = sheet.findViewById<RecyclerView>(R.id.bottom_sheet_list_view)!!
        assertEquals("Alice Walker", texts(people, R.id.chat_user_name).first())
        sheet.dismiss()

        // leaving on pause: disconnected, out of the hub group
        c.pause()
        settle()
        assertTrue("ch-lisbon/1000101" !in chat.connected)
        assertEquals(1, chat.hub.count { "ch-lisbon" in it.groups })
        other.stop()

        // back leaves the room for the list, and back there does not bring the room back
        c.resume()
        settle()
        // The first back returns from the room to the list; the second must leave the list in
        // place rather than reopen the room.
        room.onBackPressedDispatcher.onBackPressed(); settle()
        assertTrue(room.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is ChatFragmentView)
        room.onBackPressedDispatcher.onBackPressed(); settle()
        assertTrue(room.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is ChatFragmentView)
    }
}
