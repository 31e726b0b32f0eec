/*
 * Tests the framework's activity wiring and how it delivers results. TestPresenter and
 * TestDelegate write into the static calls list, which records the order in which the title, the
 * widget setup and the presenter hook run. Network results from BaseLogic.sendRequest and results
 * from TaskExecutor tasks both reach onResponse, keyed by their request id. The tests poll the
 * main looper until those results are posted. baseUrl points TestLogic at a local HttpServer and
 * must be set before the activity builds its logic.
 */
package library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cz.wakkaa.base.InfoResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import io.reactivex.Observable;
import library.common.framework.logic.BaseLogic;
import library.common.framework.task.Task;
import library.common.framework.task.TaskExecutor;
import library.common.framework.ui.activity.presenter.ActivityPresenter;
import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.widget.AbstractLoadHelper;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Static so that delegates, bindings and presenters that the framework creates itself can
     * write to it. Each test clears it before use.
     */
    static final List<String> calls = new ArrayList<>();
    static String baseUrl;

    @Test
    public void activityDelegateIsTitledBoundAndInitialisedBeforeTheHook() {
        calls.clear();
        Intent intent = new Intent().putExtra("k", "v");
        TestPresenter presenter = Robolectric.buildActivity(TestPresenter.class, intent).setup().get();

        // The title view is made with isActivity true. Then initWidget(Intent) sees the extra, the
        // binding fills the field before initWidget(), and the presenter's hook reads the "ready"
        // text that initWidget() set.
        assertEquals(List.of("title:true", "initWidget(Intent):v", "initWidget:bound", "hook:ready"), calls);
        TextView text = presenter.findViewById(android.R.id.text1);
        assertEquals(text, presenter.bound);
        // The title view is the first child of the parent that holds the bound text view.
        assertEquals("Title", ((TextView) ((ViewGroup) text.getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void requestResultAndFailureReachOnResponseWithTheirIdOnTheMainThread() throws Exception {
        // Port 0 asks the system for a free port. Only /ok is served, so the request for "missing"
        // gets an HTTP error and is delivered as an HttpException.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"errcode\":\"0\",\"result\":\"hi\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            ActivityController<TestPresenter> controller = Robolectric.buildActivity(TestPresenter.class).setup();
            TestPresenter presenter = controller.get();
            presenter.logic.request("ok", 1);
            presenter.logic.request("missing", 2);
            await(presenter, 2);

            assertEquals("hi", ((InfoResult<?>) presenter.results.get(1)).getResult());
            assertTrue(((InfoResult<?>) presenter.results.get(1)).isSuccess());
            assertTrue(presenter.results.get(2) instanceof retrofit2.HttpException);
            // doOnSubscribe records the subscribing thread. false shows that the request
            // subscribed off the main thread, while offMain shows that the results were handled on
            // it.
            assertFalse(presenter.logic.subscribedOnMain);
            assertFalse(presenter.offMain);

            presenter.results.clear();
            presenter.logic.request("ok", 1);
            // The activity is destroyed while the request is in flight. Waiting and idling then
            // shows that no late result reaches onResponse.
            controller.destroy();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(presenter.results.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void taskResultAndFailureReachOnResponseWithTheirIdOnTheMainThread() throws Exception {
        TestPresenter presenter = Robolectric.buildActivity(TestPresenter.class).setup().get();
        TaskExecutor.getInstance().execute(new Task<Boolean>(3, presenter) {
            @Override
            public Boolean doInBackground() {
                // The result shows whether the background work ran on the main looper, and false
                // is expected. The exception from id 4 arrives as the message's object.
                return Looper.myLooper() == Looper.getMainLooper();
            }
        });
        TaskExecutor.getInstance().execute(new Task<String>(4, presenter) {
            @Override
            public String doInBackground() throws IOException {
                throw new IOException("upload failed");
            }
        });
        await(presenter, 2);

        assertEquals(false, presenter.results.get(3));
        assertTrue(presenter.results.get(4) instanceof IOException);
        assertFalse(presenter.offMain);
    }

    private static void await(TestPresenter presenter, int count) throws InterruptedException {
        // Polls for up to about 5 s. Each idle() lets onResponse handle results already posted to
        // the main looper.
        for (int i = 0; i < 500 && presenter.results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    interface TestApi {
        @GET("{path}")
        Observable<InfoResult<String>> get(@retrofit2.http.Path("path") String path);
    }

    public static class TestLogic extends BaseLogic {
        /**
         * The service is created in a field initialiser, so getBaseUrl is read during
         * construction.
         */
        private final TestApi api = create(TestApi.class);
        volatile boolean subscribedOnMain;

        TestLogic(Object target) {
            super(target);
        }

        @Override
        protected String getBaseUrl() {
            // When no server has been set, the fallback local address lets the logic be created.
            return baseUrl == null ? "http://127.0.0.1/" : baseUrl;
        }

        void request(String path, int id) {
            // The id becomes msg.what in onResponse.
            sendRequest(api.get(path).doOnSubscribe(d -> subscribedOnMain = Looper.myLooper() == Looper.getMainLooper()), id);
        }
    }

    public static class TestPresenter extends ActivityPresenter<TestDelegate> {
        final Map<Integer, Object> results = new HashMap<>();
        boolean offMain;
        TestLogic logic;
        TextView bound;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because AppCompat activities need an
            // AppCompat theme before their content is built.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected Class<TestDelegate> getDelegateClass() {
            return TestDelegate.class;
        }

        @Override
        protected void onCreate() {
            bound = viewDelegate.text;
            calls.add("hook:" + bound.getText());
            // findLogic returns the logic it is given, so requests can be sent through this field
            // later.
            logic = findLogic(new TestLogic(this));
        }

        @Override
        protected void onResponse(Message msg) {
            results.put(msg.what, msg.obj);
            // Ors in each call, so a single off-main delivery keeps the flag true.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }
    }

    public static class TestDelegate extends AppDelegate {
        TextView text;

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected AbstractLoadHelper getLoadViewHelper(View view) {
            // null gives the delegate no load helper.
            return null;
        }

        @Override
        protected View getTitleView(ViewGroup rootView) {
            calls.add("title:" + isActivity);
            TextView title = new TextView(getActivity());
            title.setText("Title");
            return title;
        }

        @Override
        public void initWidget(Intent intent) {
            calls.add("initWidget(Intent):" + intent.getStringExtra("k"));
            super.initWidget(intent);
        }

        @Override
        public void initWidget() {
            calls.add("initWidget:" + (text != null ? "bound" : "unbound"));
            text.setText("ready");
        }
    }

    /**
     * The name follows ButterKnife's pattern of the target class plus _ViewBinding, so a bind on
     * TestDelegate uses this class to fill text from the content layout.
     */
    public static class TestDelegate_ViewBinding implements Unbinder {
        private TestDelegate target;

        public TestDelegate_ViewBinding(TestDelegate target, View source) {
            this.target = target;
            target.text = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text'", TextView.class);
        }

        @Override
        public void unbind() {
            // Clears the field and the back reference so that the delegate no longer holds the
            // view.
            target.text = null;
            target = null;
        }
    }
}
