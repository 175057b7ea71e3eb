package bo.oei.xinka.lenguas.jobs;

import static bo.oei.xinka.lenguas.AppSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import bo.oei.xinka.lenguas.AppSession;
import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.activities.navigation.NavigationActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * From the Clubs tab: my clubs, creating and joining a club, a club's members and
 * chart, its invitation code, leaving it and removing a member, a member's statistics and the
 * organizations ranking. Other users act on the backend stand-in as from their own phones. A tall
 * screen lays out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClubJobsTest {

    @Rule
    public final AppSession.StandIn standIn = new AppSession.StandIn();

    /** Another user's phone: signs in on the stand-in and sends one call (a JSON body, or none). */
    private JsonObject otherUser(String email, String method, String path, String body) throws IOException {
        // Every seeded user used here shares the password "lenguas", the same one passed to
        // AppSession.signIn.
        String login = "{\"email\":\"" + email + "\",\"password\":\"lenguas\"}";
        // A refused login returns no data object, so this line throws instead of sending the call
        // without a token.
        String token = send(null, "POST", "auth/login", login).getAsJsonObject("data").get("token").getAsString();
        return send(token, method, path, body);
    }

    private JsonObject send(String token, String method, String path, String body) throws IOException {
        return new Gson().fromJson(standIn.send(token, method, path, body), JsonObject.class);
    }

    /** Bruno (user 2) plays Quechua's lesson 103 with three cards right at the first try: 30 points. */
    private void brunoPlaysALesson() throws IOException {
        // Three entries separated by "|", with the trailing bar included; the hash covers this
        // exact string, so any change here changes the hash too.
        String progress = "1:1:0|2:1:0|3:1:0|";
        // With a String on the left, 2, 1 and 103 are appended as text rather than summed, in the
        // order user, version, lesson, which must match idVersion and idLesson in the body.
        String hash = DigestUtils.md5Hex("LESSON_SALT_PLACEHOLDER" + 2 + 1 + 103 + progress);
        // Once accepted, Bruno's points rise by 30, which the tests read as 60 turning into 90
        // puntos.
        otherUser("bruno@example.org", "POST", "progress/lesson",
                "{\"idVersion\":1,\"idLesson\":103,\"progress\":\"" + progress + "\",\"hash\":\"" + hash + "\"}");
    }

    /**
     * Waits for the fragment with this tag and for its view, since fragment transactions are
     * committed later and the view is created after the fragment is added.
     */
    private static View screen(NavigationActivity navigation, String tag) {
        FragmentManager fragments = navigation.getSupportFragmentManager();
        // Checking the tag alone is not enough: a fragment can be found before onCreateView has
        // run, and getView would then give null.
        waitUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        return fragments.findFragmentByTag(tag).getView();
    }

    private static View dialogView(FragmentManager fragments, String tag, int id) {
        // A dialog fragment's Dialog exists only after it has been shown and created, so the wait
        // is on getDialog rather than on the tag.
        waitUntil(() -> fragments.findFragmentByTag(tag) != null && ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    /**
     * For dialogs shown on the activity's own fragment manager; leaveRefusal uses the other
     * overload with the detail fragment's child manager.
     */
    private static View dialogView(NavigationActivity navigation, String tag, int id) {
        return dialogView(navigation.getSupportFragmentManager(), tag, id);
    }

    /** The Clubs tab's list once it shows {@code count} clubs. */
    private static RecyclerView clubList(NavigationActivity navigation, int count) {
        // getChildCount counts laid-out row views, not adapter items, so waiting for count means
        // waiting for the loaded data to be bound.
        RecyclerView list = screen(navigation, "ClubsFragment").findViewById(R.id.user_club_recycler);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    /** Signs in and opens the Clubs tab once its list has loaded. */
    private static RecyclerView myClubs(String email, int count) {
        // Sign-in gives the activity that starts on the courses screen; tapping the
        // bottom-navigation item switches to the Clubs tab.
        NavigationActivity navigation = AppSession.signIn(email, "lenguas");
        navigation.findViewById(R.id.action_clubs).performClick();
        return clubList(navigation, count);
    }

    /** Opens the club of row {@code row} of the Clubs tab and waits for its members. */
    private static RecyclerView openClub(RecyclerView clubs, int row, int members) {
        // Rows are counted in on-screen order, so row 0 is the first club shown.
        clubs.getChildAt(row).performClick();
        // The list was inflated in the activity, so its context is the NavigationActivity.
        View detail = screen((NavigationActivity) clubs.getContext(), "ClubDetailFragment");
        RecyclerView list = detail.findViewById(R.id.club_members_recycler_view);
        waitUntil(() -> list.getChildCount() == members);
        return list;
    }

    /** The rows' texts (a rating as its stars, an image as "shown", a view not shown as "-"). */
    private static List<String> rows(RecyclerView list, int... ids) {
        // One string per row, its columns joined by " · ", for example "Quechua 5to B · 2 miembros
        // · Quechua · shown".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                View view = list.getChildAt(i).findViewById(id);
                // Visibility is checked first, so a hidden TextView yields "-" whatever its text;
                // a RatingBar yields its float, such as "1.5"; any other visible view yields
                // "shown". An id missing from a row throws.
                row.append(row.length() == 0 ? "" : " · ").append(view.getVisibility() != View.VISIBLE ? "-"
                        : view instanceof TextView ? ((TextView) view).getText()
                        : view instanceof RatingBar ? String.valueOf(((RatingBar) view).getRating()) : "shown");
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** What the chart draws, bar by bar: its label, its value, and whether it has the given colour. */
    private static List<String> bars(View chart, int colour) {
        // Under Robolectric the canvas records draw calls through ShadowCanvas instead of pixels;
        // the bitmap only gives the chart a surface to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> bars = new ArrayList<>();
        // Expects the chart to draw two texts per bar, label then value, so text events 2i and
        // 2i+1 belong to rectangle i; a bar in the given colour gets " *", as in "Quechua 5to B
        // 90.0 *".
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            bars.add(drawn.getDrawnTextEvent(2 * i).text + " " + drawn.getDrawnTextEvent(2 * i + 1).text
                    + (drawn.getDrawnRect(i).paint.getColor() == colour ? " *" : ""));
        }
        return bars;
    }

    /**
     * A pull on the list: its spinner shows, and the layout tells its refresh listener once the
     * spinner settles, an animation that never ends without a real window, so the listener is
     * told here.
     */
    static void pullDown(View swipeRefresh) throws ReflectiveOperationException {
        ((SwipeRefreshLayout) swipeRefresh).setRefreshing(true);
        // Reads the private listener field of the support library's SwipeRefreshLayout; if it were
        // missing, getDeclaredField would throw NoSuchFieldException, which is declared.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }

    /**
     * Taps the row's menu view, then calls the latest popup's click listener with the item
     * directly, as if the item had been picked from the shown menu.
     */
    private static void chooseFromMemberMenu(RecyclerView members, int row, int item) {
        members.getChildAt(row).findViewById(R.id.club_member_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Ana is in two clubs and is admin only of Quechua 5to B, so the admin icon column is "shown"
     * on row 0 and "-" on row 1.
     */
    @Test
    public void myClubsShowEachClubAndAPullShowsWhoJoinedSince() throws Exception {
        RecyclerView clubs = myClubs("ana@example.org", 2);
        int[] columns = {R.id.club_name_text, R.id.club_number_members, R.id.club_language_text, R.id.club_admin_icon};
        assertEquals("[Quechua 5to B · 2 miembros · Quechua · shown, Aymara 6to A · 2 miembros · Aymara · -]",
                rows(clubs, columns).toString());

        otherUser("bruno@example.org", "POST", "clubs/join", "{\"code\":\"AYM6TA\"}");
        // The list's parent is the swipe layout whose listener reloads the clubs.
        pullDown((View) clubs.getParent());
        // After the reload Aymara 6to A counts Ana, its earlier member and Bruno: 2 becomes 3.
        waitUntil(() -> rows(clubs, columns).get(1).equals("Aymara 6to A · 3 miembros · Aymara · -"));
    }

    @Test
    public void aNewUserHasNoClubsNeedsACourseToCreateOneAndSeesTheFirstClubSheJoins() throws Exception {
        send(null, "POST", "auth/register", "{\"user\":{\"email\":\"dina@example.org\",\"alias\":\"dina\",\"password\":\"lenguas\"}}");
        NavigationActivity navigation = AppSession.signIn("dina@example.org", "lenguas");
        navigation.findViewById(R.id.action_clubs).performClick();
        View clubs = screen(navigation, "ClubsFragment");
        // With no clubs, the empty layout is shown and the list is gone.
        waitUntil(() -> clubs.findViewById(R.id.club_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, clubs.findViewById(R.id.user_club_recycler).getVisibility());

        clubs.findViewById(R.id.club_add_button).performClick();
        View form = screen(navigation, "ClubCreateFragment");
        // With no course the form shows the reload frame and its club_empty_language message
        // instead of the fields.
        waitUntil(() -> form.findViewById(R.id.reload_frame).getVisibility() == View.VISIBLE);
        assertEquals(navigation.getString(R.string.club_empty_language), ((TextView) form.findViewById(R.id.reload_text)).getText().toString());
        // Tapping the reload image closes the form; the wait is for the form's fragment to be
        // removed.
        form.findViewById(R.id.reload_image).performClick();
        waitUntil(() -> navigation.getSupportFragmentManager().findFragmentByTag("ClubCreateFragment") == null);

        View again = screen(navigation, "ClubsFragment");
        waitUntil(() -> again.findViewById(R.id.club_empty_layout).getVisibility() == View.VISIBLE);
        otherUser("dina@example.org", "POST", "clubs/join", "{\"code\":\"AYM6TA\"}");
        pullDown(again.findViewById(R.id.club_swipe_refresh));
        clubList(navigation, 1);
        assertEquals(View.GONE, again.findViewById(R.id.club_empty_layout).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void createAClubRefusesAnEmptyNameThenListsTheNewClub() {
        NavigationActivity navigation = AppSession.signIn("ana@example.org", "lenguas");
        // Waits for Ana's two courses on the starting screen before switching tabs.
        RecyclerView courses = screen(navigation, "LanguagesListFragment").findViewById(R.id.languages_recycler_view);
        waitUntil(() -> courses.getChildCount() == 2);
        navigation.findViewById(R.id.action_clubs).performClick();
        clubList(navigation, 2);
        navigation.findViewById(R.id.club_add_button).performClick();
        View form = screen(navigation, "ClubCreateFragment");
        RecyclerView icons = form.findViewById(R.id.club_icons_recycler);
        // The form is ready once its three club icons are laid out.
        waitUntil(() -> icons.getChildCount() == 3);
        Spinner languages = form.findViewById(R.id.spinner_languages);
        // Picks the course by its adapter position; the cast to ArrayAdapter<String> is why
        // unchecked warnings are suppressed.
        languages.setSelection(((ArrayAdapter<String>) languages.getAdapter()).getPosition("Aymara"));
        // Spinner selection callbacks are posted to the main looper, so it is run idle before the
        // next step relies on the choice.
        shadowOf(Looper.getMainLooper()).idle();
        icons.getChildAt(2).performClick();
        ((EditText) form.findViewById(R.id.club_description_name_edit_text)).setText("Para practicar");
        // With a description but no name the form refuses at once with the club_create_invalid
        // toast, so no wait is needed.
        form.findViewById(R.id.club_register_button).performClick();
        assertEquals(navigation.getString(R.string.club_create_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.club_name_edit_text)).setText("Aymara en casa");
        form.findViewById(R.id.club_register_button).performClick();
        // Waits for the success toast before reading the list, which only then holds the new club.
        waitUntil(() -> navigation.getString(R.string.club_created_meessage).equals(ShadowToast.getTextOfLatestToast()));
        // The new club comes last with one member ("1 miembro", singular), and Ana, its creator,
        // is shown as its admin.
        RecyclerView clubs = clubList(navigation, 3);
        assertEquals("Aymara en casa · 1 miembro · Aymara · shown",
                rows(clubs, R.id.club_name_text, R.id.club_number_members, R.id.club_language_text, R.id.club_admin_icon).get(2));
    }

    @Test
    public void joinByCodeRefusesAWrongCodeAndAClubOfMineThenOpensTheClub() {
        NavigationActivity navigation = (NavigationActivity) myClubs("bruno@example.org", 2).getContext();
        // The code dialog is opened from the activity's options menu.
        shadowOf(navigation).clickMenuItem(R.id.action_invitation_code);
        EditText code = (EditText) dialogView(navigation, "DialogJoinClub", R.id.join_dialog_edit_text);
        TextView error = (TextView) dialogView(navigation, "DialogJoinClub", R.id.join_dialog_error);
        View join = dialogView(navigation, "DialogJoinClub", R.id.button_join_club);
        code.setText("ZZZ999");
        join.performClick();
        // The join button is enabled again once the request has ended, so the wait is for both the
        // button and the shown error.
        waitUntil(() -> join.isEnabled() && error.getVisibility() == View.VISIBLE);
        assertEquals(navigation.getString(R.string.club_join_not_found), error.getText().toString());
        // QHS5TB is the code of Quechua 5to B, the club that comes first in Bruno's list, so
        // joining it is refused with club_join_error, not club_join_not_found.
        code.setText("QHS5TB");
        join.performClick();
        waitUntil(() -> join.isEnabled() && error.getText().toString().equals(navigation.getString(R.string.club_join_error)));

        // A valid code of a club Bruno is not in goes straight to that club's detail screen.
        code.setText("AYM6TA");
        join.performClick();
        View detail = screen(navigation, "ClubDetailFragment");
        RecyclerView members = detail.findViewById(R.id.club_members_recycler_view);
        // Aymara 6to A had two members; Bruno's join makes three.
        waitUntil(() -> members.getChildCount() == 3);
        assertEquals("Aymara 6to A", ((TextView) detail.findViewById(R.id.club_name_detail)).getText().toString());
        assertTrue(rows(members, R.id.club_member_alias).contains("Bruno Quispe"));
    }

    @Test
    public void aClubShowsItsMembersByPointsAndTheChartOfItsOrganization() throws Exception {
        // Row 0 is Quechua 5to B with its two members.
        RecyclerView members = openClub(myClubs("ana@example.org", 2), 0, 2);
        NavigationActivity navigation = (NavigationActivity) members.getContext();
        View detail = screen(navigation, "ClubDetailFragment");
        int[] columns = {R.id.club_member_number, R.id.club_member_alias, R.id.club_member_admin, R.id.club_member_points};
        assertEquals("Curso de quechua del 5to B", ((TextView) detail.findViewById(R.id.club_members_detail)).getText().toString());
        // Members are numbered in order of points: Ana with 120, then Bruno with 60.
        assertEquals("[1 · Ana Mamani · Admin · 120 puntos, 2 · Bruno Quispe · - · 60 puntos]", rows(members, columns).toString());
        TextView chartTitle = detail.findViewById(R.id.club_members_chart_title);
        waitUntil(() -> chartTitle.getVisibility() == View.VISIBLE);
        assertEquals("Promedio de logros de los clubes de Unidad Educativa Tupac Katari", chartTitle.getText().toString());
        // Each bar is a club's average: (120 + 60) / 2 = 90.0 for Quechua 5to B, and the starred
        // amber bar marks the open club.
        assertEquals("[Quechua 5to B 90.0 *, Aymara 6to A 65.0]",
                bars(detail.findViewById(R.id.club_members_chart), navigation.getColor(R.color.amber_400)).toString());

        // Bruno gains 30 points and the pull reloads the members: 60 becomes 90 puntos.
        brunoPlaysALesson();
        pullDown(detail.findViewById(R.id.club_detail_refresh));
        waitUntil(() -> rows(members, columns).get(1).equals("2 · Bruno Quispe · - · 90 puntos"));
    }

    @Test
    public void aClubOnScreenStaysThereWhenTheScreenTurns() {
        AppSession.signIn("ana@example.org", "lenguas");
        // The activity is built through a controller so it can be recreated; the signed-in session
        // from signIn carries over to it.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        controller.get().findViewById(R.id.action_clubs).performClick();
        openClub(clubList(controller.get(), 2), 0, 2);

        // recreate stands for a configuration change such as turning the screen; the detail
        // fragment must come back under its tag with the same club.
        NavigationActivity turned = controller.recreate().get();
        View detail = screen(turned, "ClubDetailFragment");
        assertEquals("Quechua 5to B", ((TextView) detail.findViewById(R.id.club_name_detail)).getText().toString());
        // The bottom navigation must still have the Clubs item selected after recreation.
        assertEquals(R.id.action_clubs, ((BottomNavigationView) turned.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void theAdminCopiesAndSharesTheInvitationCode() {
        NavigationActivity navigation = (NavigationActivity) openClub(myClubs("ana@example.org", 2), 0, 2).getContext();
        // The invitation code view is shown to the admin; Ana is admin of Quechua 5to B.
        navigation.findViewById(R.id.club_invitation_code).performClick();
        TextView code = (TextView) dialogView(navigation, "DialogCodeInvitation", R.id.invitation_code_text);
        // The code is loaded after the dialog opens, hence the wait for QHS5TB.
        waitUntil(() -> code.getText().toString().equals("QHS5TB"));

        dialogView(navigation, "DialogCodeInvitation", R.id.invitation_copy_image).performClick();
        ClipboardManager clipboard = (ClipboardManager) navigation.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code as the first item of the primary clip and then shows
        // club_code_copied.
        assertEquals("QHS5TB", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(navigation.getString(R.string.club_code_copied), ShadowToast.getTextOfLatestToast());

        dialogView(navigation, "DialogCodeInvitation", R.id.invitation_button_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text is the code alone.
        Intent chooser = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("QHS5TB", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingAClubDropsItFromMyClubs() {
        // Row 1 is Aymara 6to A, where Ana is not admin, so leaving is allowed.
        NavigationActivity navigation = (NavigationActivity) openClub(myClubs("ana@example.org", 2), 1, 2).getContext();
        shadowOf(navigation).clickMenuItem(R.id.action_leave_club);
        TextView question = (TextView) dialogView(navigation, "DialogLeaveClubAlert", R.id.club_leave_message);
        assertEquals(navigation.getString(R.string.leave_club_question), question.getText().toString());
        // The dialog's leave button confirms the question checked above.
        dialogView(navigation, "DialogLeaveClubAlert", R.id.button_leave_club).performClick();

        waitUntil(() -> navigation.getString(R.string.club_exit_success).equals(ShadowToast.getTextOfLatestToast()));
        // After leaving, only one club is left and the list is reloaded to one row.
        RecyclerView clubs = clubList(navigation, 1);
        assertEquals("[Quechua 5to B]", rows(clubs, R.id.club_name_text).toString());
    }

    /** Tries to leave the club of row {@code row} and gives the message of the refusal. */
    private static String leaveRefusal(RecyclerView clubs, int row, int members) {
        NavigationActivity navigation = (NavigationActivity) openClub(clubs, row, members).getContext();
        // Fetched before tapping, because the refusal's ErrorDialog is shown on this fragment's
        // child manager, not the activity's.
        Fragment detail = navigation.getSupportFragmentManager().findFragmentByTag("ClubDetailFragment");
        shadowOf(navigation).clickMenuItem(R.id.action_leave_club);
        dialogView(navigation, "DialogLeaveClubAlert", R.id.button_leave_club).performClick();
        return ((TextView) dialogView(detail.getChildFragmentManager(), "ErrorDialog", R.id.dialog_error_desc)).getText().toString();
    }

    @Test
    public void leavingIsRefusedWhileTheClubIsInATournamentAndToItsAdmin() {
        RecyclerView clubs = myClubs("bruno@example.org", 2);
        NavigationActivity navigation = (NavigationActivity) clubs.getContext();
        // Bruno's row 0, Quechua 5to B, is in a tournament, so club_leave_tournament_error is
        // returned.
        assertEquals(navigation.getString(R.string.club_leave_tournament_error), leaveRefusal(clubs, 0, 2));
        // Back returns from the detail to the Clubs list before trying the second club.
        navigation.onBackPressed();
        // Row 1 is a club with a single member, Bruno, who is its admin, so club_leave_admin_error
        // is returned.
        assertEquals(navigation.getString(R.string.club_leave_admin_error), leaveRefusal(clubList(navigation, 2), 1, 1));
    }

    @Test
    public void theAdminRemovesAMemberButIsOfferedNoRemovalOnHisOwnRow() throws Exception {
        RecyclerView members = openClub(myClubs("ana@example.org", 2), 0, 2);
        NavigationActivity navigation = (NavigationActivity) members.getContext();
        // On the admin's own row the member menu hides its delete item.
        members.getChildAt(0).findViewById(R.id.club_member_menu).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.club_member_delete).isVisible());

        chooseFromMemberMenu(members, 1, R.id.club_member_delete);
        TextView question = (TextView) dialogView(navigation, "DialogLeaveClubAlert", R.id.club_leave_message);
        assertEquals("¿Quieres quitar a Bruno Quispe del club?", question.getText().toString());
        // The same leave dialog confirms the removal, with a question naming the member.
        dialogView(navigation, "DialogLeaveClubAlert", R.id.button_leave_club).performClick();

        // The removed member's row disappears, leaving Ana alone.
        waitUntil(() -> members.getChildCount() == 1);
        assertEquals(1, otherUser("bruno@example.org", "GET", "clubs", null).getAsJsonArray("data").size());
    }

    @Test
    public void aMembersStatisticsShowEachCourseItsSkillsAndItsLessons() {
        RecyclerView members = openClub(myClubs("bruno@example.org", 2), 0, 2);
        NavigationActivity navigation = (NavigationActivity) members.getContext();
        // Bruno is not admin here, so the invitation code view is hidden.
        assertEquals(View.GONE, navigation.findViewById(R.id.club_invitation_code).getVisibility());
        // For a member who is not admin, tapping a row's menu view opens that member's statistics
        // directly, with no popup.
        members.getChildAt(0).findViewById(R.id.club_member_menu).performClick();
        View stats = screen(navigation, "ClubMemberStats");
        assertEquals("Ana Mamani", ((TextView) stats.findViewById(R.id.member_name)).getText().toString());
        RecyclerView versions = stats.findViewById(R.id.member_version_stats);
        waitUntil(() -> versions.getChildCount() == 2);
        // One row per course Ana follows, showing its points and pet level.
        assertEquals("[Quechua · Primeros pasos en quechua · 120 puntos · mascota nivel 2 · shown,"
                        + " Aymara · Primeros pasos en aymara · 40 puntos · mascota nivel 1 · shown]",
                rows(versions, R.id.version_stat_title, R.id.version_stat_points, R.id.version_stat_details_frame).toString());

        // The switch shows skills by level: two levels each give a header row with "-" and three
        // skill rows, so 8 rows in all.
        stats.findViewById(R.id.member_change_stats).performClick();
        waitUntil(() -> versions.getChildCount() == 2
                && ((RecyclerView) versions.getChildAt(0).findViewById(R.id.version_stat_recycler)).getChildCount() == 8);
        assertEquals("[Nivel 1 · -, Escritura · 100%, Lectura · 100%, Auditiva · 100%, Nivel 2 · -, Escritura · 0%, Lectura · 0%, Auditiva · 0%]",
                rows(versions.getChildAt(0).findViewById(R.id.version_stat_recycler), R.id.member_skill_name, R.id.member_skill_percentage).toString());

        // Switching again brings back the course view, whose details frame leads to the lessons.
        stats.findViewById(R.id.member_change_stats).performClick();
        waitUntil(() -> versions.getChildCount() == 2 && versions.getChildAt(0).findViewById(R.id.version_stat_details_frame).isShown());
        versions.getChildAt(0).findViewById(R.id.version_stat_details_frame).performClick();
        RecyclerView lessons = screen(navigation, "MemberLessonFragment").findViewById(R.id.member_lesson_recycler);
        waitUntil(() -> lessons.getChildCount() == 3);
        // Ratings are read from RatingBars, so 3.0, 1.5 and 0.0 are star counts.
        assertEquals("[Animales de la casa · 3.0, Escribir y escuchar · 1.5, Frases · 0.0]",
                rows(lessons, R.id.member_lesson_name, R.id.member_lesson_rating).toString());
    }

    @Test
    public void theAdminOpensStatisticsFromTheMemberMenuAndASingleCourseListsItsLessons() {
        RecyclerView members = openClub(myClubs("ana@example.org", 2), 0, 2);
        // As admin, Ana reaches Bruno's statistics through the popup's stats item.
        chooseFromMemberMenu(members, 1, R.id.club_member_stats);
        RecyclerView versions = screen((NavigationActivity) members.getContext(), "ClubMemberStats").findViewById(R.id.member_version_stats);
        // With a single course its inner list shows the lessons themselves, three rows, instead of
        // skills.
        waitUntil(() -> versions.getChildCount() == 1
                && ((RecyclerView) versions.getChildAt(0).findViewById(R.id.version_stat_recycler)).getChildCount() == 3);
        assertEquals("[Animales de la casa · 1.5, Escribir y escuchar · 0.0, Frases · 0.0]",
                rows(versions.getChildAt(0).findViewById(R.id.version_stat_recycler), R.id.member_lesson_name, R.id.member_lesson_rating).toString());
    }

    @Test
    public void aSingleCoursesLessonsThatCannotBeHadLeaveNoLoaderOnScreen() {
        RecyclerView members = openClub(myClubs("ana@example.org", 2), 0, 2);
        standIn.server.refuse("/lessons");
        chooseFromMemberMenu(members, 1, R.id.club_member_stats);
        View stats = screen((NavigationActivity) members.getContext(), "ClubMemberStats");
        RecyclerView versions = stats.findViewById(R.id.member_version_stats);
        waitUntil(() -> versions.getChildCount() == 1);
        // Even when the lessons request fails, the loader must end up hidden.
        waitUntil(() -> !stats.findViewById(R.id.loader_layout).isShown());
    }

    @Test
    public void theOrganizationsRankingFollowsTheAveragesOfTheirClubs() throws Exception {
        NavigationActivity navigation = (NavigationActivity) myClubs("ana@example.org", 2).getContext();
        navigation.findViewById(R.id.club_ranking_button).performClick();
        int[] columns = {R.id.ranking_position, R.id.ranking_org_name, R.id.ranking_points};
        RecyclerView ranking = screen(navigation, "ClubOrgRankingFragment").findViewById(R.id.ranking_org_recycler);
        waitUntil(() -> ranking.getChildCount() == 2);
        // An organization's score is the mean of its clubs' averages: (90 + 65) / 2 = 77.5 for
        // Unidad Educativa Tupac Katari.
        assertEquals("[1 · Unidad Educativa Tupac Katari · 77.5 puntos, 2 · Colegio Juana Azurduy · 60.0 puntos]",
                rows(ranking, columns).toString());

        // Bruno's 30 points lift Quechua 5to B to (120 + 90) / 2 = 105, so Tupac Katari becomes
        // (105 + 65) / 2 = 85.0.
        brunoPlaysALesson();
        navigation.onBackPressed();
        // The ranking is opened again rather than refreshed, so its fragment loads the new scores.
        navigation.findViewById(R.id.club_ranking_button).performClick();
        RecyclerView again = screen(navigation, "ClubOrgRankingFragment").findViewById(R.id.ranking_org_recycler);
        waitUntil(() -> again.getChildCount() == 2);
        // Colegio Juana Azurduy rises from 60.0 to 90.0 and overtakes Tupac Katari at 85.0, so the
        // order flips.
        assertEquals("[1 · Colegio Juana Azurduy · 90.0 puntos, 2 · Unidad Educativa Tupac Katari · 85.0 puntos]",
                rows(again, columns).toString());
    }
}
