/*
 * Exercises the user screens. It adds a user through the drawer's chain of text dialogs, switches
 * the active user from the top screen's name button, and edits user fields on the paged group
 * list. Each result is checked both in the database rows and on screen. The private helpers click
 * a drawer item, type into the current dialog and return a pager page's view. editScreen joins
 * startTop and the drawer to reach the user list. Pages are found by the POSITION argument their
 * fragments carry, so a test can read any page whose fragment exists, not only the current one.
 */
package app.yut.bedtime.activity_08_user;

import static app.yut.bedtime.TestSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.yut.bedtime.DateUtils;
import app.yut.bedtime.R;
import app.yut.bedtime.activity_01_top.BedTimeActivity;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /** Clicks the row of an item in the drawer's NavigationView. */
    private static void drawer(BedTimeActivity top, int itemId) {
        NavigationView nav = top.findViewById(R.id.navigationView);
        // The item's title is matched as text inside the navigation view, and the click goes to
        // the text's parent view, the row.
        click((View) findText(nav, nav.getMenu().findItem(itemId).getTitle().toString()).getParent());
    }

    /** Types into the shown name-chain dialog and presses OK. */
    private static void enter(String text) {
        // Every step of the add chain and the edit dialog uses this same field id, so one helper
        // serves name, sex, group, remarks and memo alike.
        EditText field = dialog().findViewById(R.id.dialog_record_edit1);
        field.setText(text);
        // The OK press submits the text. An empty text gets a toast and the same dialog instead,
        // as emptyNameShowsAToastAndAsksAgain checks.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The view of the pager's page at the given position. */
    private static View page(User_1_Activity users, int position) {
        for (Fragment f : users.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments, or with another position, are skipped.
            if (f.getArguments() != null && f.getArguments().getInt("POSITION", -1) == position) return f.getView();
        }
        // Null means no fragment for that position exists yet. Callers first move the pager there,
        // with a tab select and idle(), or an arrow.
        return null;
    }

    /**
     * Shared start of the editing tests: the top screen, then the drawer's edit item, then the
     * user list it launches.
     */
    private static User_1_Activity editScreen() {
        BedTimeActivity top = startTop();
        drawer(top, R.id.menu_edit);
        return startNext(top, User_1_Activity.class);
    }

    /**
     * The four enter calls fill name, sex, group and remarks in that order, and the last OK press
     * closes the chain. The new user must then be the current user in prefs and be greeted in the
     * top screen's container.
     */
    @Test
    public void addUserFromTheDrawerMakesItActiveOnTheTopScreen() {
        BedTimeActivity top = startTop();
        drawer(top, R.id.menu_new_add);
        enter("Taro");
        enter("M");
        enter("G1");
        enter("runner");
        press(DialogInterface.BUTTON_POSITIVE);

        // Looking up by the new group G1 separates the added user from the one default user an
        // empty app already holds.
        List<Bundle> users = db().getUsersByClass("G1");
        assertEquals(1, users.size());
        assertEquals("Taro", users.get(0).getString("NAME"));
        assertEquals("M", users.get(0).getString("SEX"));
        assertEquals("runner", users.get(0).getString("REMARKS"));
        assertEquals(users.get(0).getInt("NO"), prefs().getUserId());
        ViewGroup container = top.findViewById(R.id.container_self);
        assertEquals(context().getString(R.string.user_add_complete) + "\nTaro",
                ((TextView) container.getChildAt(0)).getText().toString());
    }

    /**
     * After an empty name nothing is added: the user list still holds only the app's starting
     * user, and the name dialog is shown again.
     */
    @Test
    public void emptyNameShowsAToastAndAsksAgain() {
        BedTimeActivity top = startTop();
        drawer(top, R.id.menu_new_add);
        enter("");
        assertEquals(context().getString(R.string.no_input), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(context().getString(R.string.enter_name), title());
        assertEquals(1, db().getUserList().size());
    }

    /**
     * A second user in group G2, with one record in another month, is added directly to the
     * database. After switching to that user, the top screen must show that user's name and the
     * record's 23:10 bedtime.
     */
    @Test
    public void switchUserFromTheNameButtonShowsThatUsersMonth() {
        db().insertUser("2024-01-01 00:00:00", "Hanako", "F", "G2", "", "", "", "", "", "");
        // The new user's NO is read back from the table rather than assumed.
        int hanako = db().getUsersByClass("G2").get(0).getInt("NO");
        seedFor("" + hanako, "2024-03-05 23:10:00", "2024-03-06 07:00:00", "0", "28200");
        ActivityController<BedTimeActivity> c = startTopController();
        BedTimeActivity top = c.get();
        addBedtime(top, 2024, 4, 1, 22, 0); // a month of user 0's own, so the top screen shows the name button

        click(top.findViewById(R.id.name));
        User_1_Activity users = startNext(top, User_1_Activity.class);
        ((TabLayout) users.findViewById(R.id.tabLayout)).getTabAt(1).select(); // groups sort DESC: 未設定, G2
        // Runs the pending main-looper work so that page 1 exists before page() looks for it.
        idle();
        click(findText(page(users, 1), "Hanako"));
        assertTrue(dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the switch ends the user screen.
        assertTrue(users.isFinishing());

        // Pausing and resuming replays what the top screen goes through when the finished user
        // screen returns to it, and the checks below read the screen after that.
        c.pause().resume();
        idle();
        assertEquals(hanako, prefs().getUserId());
        assertEquals("Hanako", ((TextView) top.findViewById(R.id.name)).getText().toString());
        assertEquals("23:10", ((TextView) top.findViewById(R.id.bedtime)).getText().toString());
    }

    /**
     * An empty app's single user is unnamed and in the not-set group. Clicking the name opens the
     * dialog prefilled with it, and a new name must change both the database row and the list
     * text, with the old text gone.
     */
    @Test
    public void editUserNameFromTheListUpdatesTheTableAndTheList() {
        User_1_Activity users = editScreen();
        ViewPager pager = users.findViewById(R.id.pager);
        String unnamed = context().getString(R.string.unnamed);
        click(findText(pager, unnamed));
        assertEquals(unnamed, ((EditText) dialog().findViewById(R.id.dialog_record_edit1)).getText().toString());
        enter("Jiro");

        assertEquals("Jiro", db().getUsersByClass(context().getString(R.string.group_not_set)).get(0).getString("NAME"));
        assertNotNull(findText(pager, "Jiro"));
        assertNull(findText(pager, unnamed));
    }

    /**
     * Sex, memo and group are edited in turn on the same single user. After each edit the transfer
     * rows must still hold exactly that one user, stamped with a time that falls within the edit.
     */
    @Test
    public void everyUserEditStampsItsTimeAndKeepsTheUserInTheTransferRows() {
        User_1_Activity users = editScreen();
        ViewPager pager = users.findViewById(R.id.pager);
        int[] cells = {R.id.sex1, R.id.memo, R.id.group_user};
        String[] values = {"F", "note", "G9"};
        for (int i = 0; i < cells.length; i++) {
            // Times are compared as strings cut to the minute, which in the yyyy-MM-dd HH:mm:ss
            // format sorts the same as the times. An edit that crosses a minute still passes
            // because before and after bracket it.
            String before = DateUtils.getCurrentDateTime().substring(0, 16); // to the minute
            click(pager.findViewById(cells[i]));
            enter(values[i]);
            String after = DateUtils.getCurrentDateTime().substring(0, 16);

            List<String[]> rows = db().getAllUserRows();
            assertNotNull(rows);
            assertEquals(1, rows.size());
            String[] user = rows.get(0); // {"USER", NO, TIMESTAMP, NAME, SEX, CLASS, DOB, REMARKS, ...}
            String stamp = user[2].substring(0, 16);
            assertTrue(user[2], stamp.compareTo(before) >= 0 && stamp.compareTo(after) <= 0);
            // Maps the cell order onto the row's columns: sex at 4, memo stored as REMARKS at 7,
            // group as CLASS at 5.
            assertEquals(values[i], user[new int[]{4, 7, 5}[i]]);
        }
    }

    /**
     * Users in groups A and B plus the not-set group give three tabs. The arrows step the pager
     * one page, a tab jumps straight to its page, and each page lists only the users of its own
     * group.
     */
    @Test
    public void groupsArePagesReachedByTabsAndArrows() {
        db().insertUser("2024-01-01 00:00:00", "Aki", "", "A", "", "", "", "", "", "");
        db().insertUser("2024-01-01 00:00:00", "Ben", "", "B", "", "", "", "", "", "");
        User_1_Activity users = editScreen();
        ViewPager pager = users.findViewById(R.id.pager);
        TabLayout tabs = users.findViewById(R.id.tabLayout);
        String notSet = context().getString(R.string.group_not_set);

        assertEquals(3, tabs.getTabCount()); // groups sort DESC: 未設定, B, A
        assertEquals(notSet, tabs.getTabAt(0).getText().toString());
        assertNotNull(findText(page(users, 0), context().getString(R.string.unnamed)));
        click(users.findViewById(R.id.right_user));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("B", tabs.getTabAt(1).getText().toString());
        assertNotNull(findText(page(users, 1), "Ben"));
        assertNull(findText(page(users, 1), "Aki"));
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(findText(page(users, 2), "Aki"));
        click(users.findViewById(R.id.left_user));
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * A second group makes two pages, and with it both arrow buttons are visible.
     */
    @Test
    public void arrowsShowWhenThereAreSeveralGroups() {
        db().insertUser("2024-01-01 00:00:00", "Ben", "", "B", "", "", "", "", "", "");
        User_1_Activity users = editScreen();
        assertEquals(View.VISIBLE, users.findViewById(R.id.left_user).getVisibility());
        assertEquals(View.VISIBLE, users.findViewById(R.id.right_user).getVisibility());
    }
}
