/*
 * Robolectric tests of the caller list and the screens it opens, run against the stored callers.
 * The list starts with four seeded callers. A row click opens details, its buttons start video or
 * voice calls, a long click opens the editor, and the add button opens the add screen. The add and
 * edit screens write through Sugar ORM, so both the reopened list and Fake.getAll are checked for
 * the change.
 */
package com.video.earth.fakecall.chat;

import static com.video.earth.fakecall.chat.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.earth.fakecall.chat.activity.AddActivity;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.activity.DetailsActivity;
import com.video.earth.fakecall.chat.activity.EditActivity;
import com.video.earth.fakecall.chat.activity.MainActivity;
import com.video.earth.fakecall.chat.model.Fake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallerListTest {

    /** The caller list once it shows the given number of rows, seeded first on the first run. */
    private MainActivity openList(int rows) throws Exception {
        // Each call builds a new list screen. Rows fill in asynchronously, so it waits until the
        // adapter holds the expected count.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = shown.findViewById(R.id.recycleView);
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows);
        // RecyclerView creates child rows only during layout, so it is measured and laid out at
        // 1080 by 1920 before rows are read by index.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return shown;
    }

    private static View row(MainActivity list, int position) {
        // getChildAt counts laid-out children. These match adapter positions here only because the
        // list is unscrolled and every row fits.
        return ((RecyclerView) list.findViewById(R.id.recycleView)).getChildAt(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsTheCallersAndOpensWhatEachRowOffers() throws Exception {
        MainActivity list = openList(4);
        assertEquals("Jisoo-BlackPink", name(row(list, 0)));
        assertEquals("ROSE-BlackPink", name(row(list, 3)));

        row(list, 1).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Jennie-BlackPink", ((Fake) details.getSerializableExtra("Fake")).getName());

        // A fresh list is opened so the next click starts from a newly built screen.
        list = openList(4);
        row(list, 2).findViewById(R.id.video_call).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("KEY_CALL", false));
        assertEquals("Lisa-BlackPink", ((Fake) call.getSerializableExtra("Fake")).getName());
        assertTrue(list.isFinishing());

        // The video call finished the previous list, so a new one is built for the voice-call
        // button.
        list = openList(4);
        row(list, 0).findViewById(R.id.phone).performClick();
        // The default of true makes a missing extra fail too, so this proves the phone button
        // sends false.
        assertFalse(shadowOf(list).getNextStartedActivity().getBooleanExtra("KEY_CALL", true));

        list = openList(4);
        list.findViewById(R.id.btnAdd).performClick();
        assertEquals(AddActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.imgBack).performClick();
        assertTrue(list.isFinishing());
    }

    /** The system's answer to the pick the view's click asked for. */
    private static void pick(AddActivity add, int viewId, Uri picked) {
        add.findViewById(viewId).performClick();
        // The click must start a pick for result. The test answers it with the picked Uri as data,
        // as the system would.
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void save(AddActivity add) {
        add.findViewById(R.id.imgSave).performClick();
    }

    @Test
    public void addsACallerWithPickedImageAndVideo() throws Exception {
        openList(4);
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        save(add);
        // Saving without an image is refused with a toast. The next checks follow the order the
        // screen validates: image, then video.
        assertEquals("Add image please!", ShadowToast.getTextOfLatestToast());
        // A content Uri: its path has to come from the _data column, which the cursor registered
        // below supplies.
        Uri image = Uri.parse("content://downloads/public_downloads/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList("_data"));
        row.setResults(new Object[][]{{"/sdcard/Pictures/Anna.PNG"}});
        shadowOf(add.getContentResolver()).setCursor(image, row);
        pick(add, R.id.image, image);
        save(add);
        assertEquals("Add video please!", ShadowToast.getTextOfLatestToast());
        // A file Uri, whose path is taken directly from the Uri, so no cursor is needed.
        pick(add, R.id.addVideo, Uri.parse("file:///sdcard/Movies/anna.mp4"));
        save(add);
        // Saving completes asynchronously, so the test waits until the add screen finishes.
        waitUntil(add::isFinishing);

        MainActivity list = openList(5);
        View added = row(list, 4);
        // No name or phone was typed, so the row shows the fallback name and the stored caller
        // holds the fallback phone.
        assertEquals("Unknown", name(added));
        // The new caller is stored fifth, after the four seeded ones.
        Fake stored = Fake.getAll().get(4);
        assertEquals("130246", stored.getPhone());
        assertEquals("/sdcard/Pictures/Anna.PNG", stored.getImageUrl());
        assertEquals("/sdcard/Movies/anna.mp4", stored.getVideoUrl());
    }

    @Test
    public void editChangesThatCallerOnly() throws Exception {
        MainActivity list = openList(4);
        // The long click must open the editor, start exactly one screen and leave the list open.
        // This shows the plain click handler did not also run.
        assertTrue(row(list, 1).performLongClick());
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        // Built from the captured intent, so the editor receives the caller exactly as the list
        // sent it.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.name);
        EditText phone = editor.findViewById(R.id.phone);
        assertEquals("Jennie-BlackPink", name.getText().toString());
        assertEquals("918273742", phone.getText().toString());
        // Clearing both fields exercises the values the editor stores for an empty name and phone.
        name.setText("");
        phone.setText("");
        editor.findViewById(R.id.imgSave).performClick();
        assertTrue(editor.isFinishing());

        List<Fake> all = Fake.getAll();
        // The count stays at four and the neighbours keep their names, so saving changed that one
        // caller in place.
        assertEquals(4, all.size());
        assertEquals("Jisoo-BlackPink", all.get(0).getName());
        assertEquals("Unknow", all.get(1).getName());
        assertEquals("130246", all.get(1).getPhone());
        assertEquals("Lisa-BlackPink", all.get(2).getName());
        // A freshly built list shows the changed name at the same position.
        assertEquals("Unknow", name(row(openList(4), 1)));
    }
}
