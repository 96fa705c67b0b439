package com.welvano.hbctender;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvano.hbctender.activities.LoginActivity;
import com.welvano.hbctender.api.ApiListener;
import com.welvano.hbctender.tasks.BaseTask;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubserver.TenderServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement on 127.0.0.1, points the app at it, and runs tasks to their end. */
public final class TestSupport {
    private TestSupport() {
    }

    public static TenderServer startServer() {
        TenderServer server = TenderServer.start(0);
        SharedPreferenceHelper.getInstance().set(Constants.PREF_END_POINT, server.baseUrl());
        SharedPreferenceHelper.getInstance().set(Constants.PREF_STORE_URL, server.baseUrl() + "store/apps/details?id=com.welvano.hbctender");
        return server;
    }

    /**
     * Logs in through the login screen, which stores the session, ids, profile, permissions and dictionary data, and
     * returns the intent it opens the main screen with.
     */
    public static Intent login(String userName, String password) {
        SharedPreferenceHelper.getInstance().set(Constants.getPREF_SESSION_ID(), null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEdtUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.mEdtPassword)).setText(password);
        activity.findViewById(R.id.mBtnLogin).performClick();
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Stops the server once the tasks the test started have ended and their results are handled, so that no result
     * reaches the next test's screens.
     */
    public static void stop(TenderServer server) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            looper.idle();
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (bounded: background tasks post back to it). */
    public static void waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            looper.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        looper.idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Runs a task built with the given listener and returns what it delivered (its output, or the error). */
    public static Object run(Function<ApiListener<Object>, BaseTask<Object>> taskFactory) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        ApiListener<Object> listener = new ApiListener<Object>() {
            @Override
            public void onConnectionOpen(BaseTask task) {
            }

            @Override
            public void onConnectionError(BaseTask task, Exception e) {
                result[0] = e;
                done[0] = true;
            }

            @Override
            public void onConnectionSuccess(BaseTask task, Object out) {
                result[0] = out;
                done[0] = true;
            }
        };
        taskFactory.apply(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> done[0]);
        return result[0];
    }

    /** Lays the list out, tall enough for its rows, and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
