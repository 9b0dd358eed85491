/*
 * Fills in and submits FeedbackActivity's form against the local ApiServer, whose
 * AboutRoutes.FEEDS list holds each feedback it receives. FEEDS is static, so it is emptied both
 * before and after each test to keep entries from carrying over. setUp grants READ_PHONE_STATE
 * before the activity is built. send sets both fields and clicks commit. The tests then read the
 * latest toast and FEEDS.
 */
package cc.pelbedor.kview.ui.about;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import apiserver.AboutRoutes;
import apiserver.ApiServer;
import cc.pelbedor.kview.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: both fields are required; a complete message reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedbackActivity feedback;

    @Before
    public void setUp() throws Exception {
        api = ApiServer.start(0).useAsProxy();
        AboutRoutes.FEEDS.clear();
        // Granted before setup, so the permission is already held when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
        AboutRoutes.FEEDS.clear();
    }

    private void send(String contact, String problem) {
        ((EditText) feedback.findViewById(R.id.et_contact_type)).setText(contact);
        ((EditText) feedback.findViewById(R.id.et_problem_content)).setText(problem);
        feedback.findViewById(R.id.bt_problem_commit).performClick();
    }

    @Test
    public void emptyContactOrProblemIsAskedForAndNothingIsSent() {
        // A single space is rejected like an empty field, so whitespace-only input counts as
        // missing.
        send(" ", "The cover window stays black");
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.contact_information_not_null), ShadowToast.getTextOfLatestToast());
        send("mail@example.org", " ");
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.problem_description_not_null), ShadowToast.getTextOfLatestToast());
        // Neither rejected form reached the server.
        assertTrue(AboutRoutes.FEEDS.isEmpty());
    }

    @Test
    public void contactAndProblemReachTheServerAndClearTheForm() throws Exception {
        send("mail@example.org", "The cover window stays black");
        // The commit completes asynchronously, so the test polls for the success toast for up to
        // 15 s.
        AboutActivityTest.await(() -> app.getString(R.string.str_problem_commit_success)
                .equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, AboutRoutes.FEEDS.size());
        // The server receives contact and problem joined by one newline in msg, with type q.
        assertEquals("mail@example.org\nThe cover window stays black", AboutRoutes.FEEDS.get(0).get("msg"));
        assertEquals("q", AboutRoutes.FEEDS.get(0).get("type"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_contact_type)).getText().toString());
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_problem_content)).getText().toString());
    }
}
