/*
 * Runs one API call off the main thread and reports how it ended to an ApiListener. Subclasses
 * implement callApiMethod, which doInBackground invokes; any exception is stored rather than
 * thrown. On the main thread, onPreExecute tells the listener that the connection opened.
 * onPostExecute then either handles a business error from a BaseOutput itself or passes the stored
 * exception or the result to the listener.
 */
package com.welvano.hbctender.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvano.hbctender.activities.BaseActivity;
import com.welvano.hbctender.api.ApiListener;
import com.welvano.hbctender.api.HBCApi;
import com.welvano.hbctender.api.exception.ApiException;
import com.welvano.hbctender.api.models.BaseOutput;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseTask<Output> extends AsyncTask<Void, Exception, Output> {
    protected Context mContext;
    protected HBCApi mApi;
    private ApiListener<Output> mListener;
    private Exception mException = null;

    public BaseTask(Context context, ApiListener<Output> listener) {
        mListener = listener;
        mContext = context;
        mApi = new HBCApi(context);
        // Credentials are set only when the stored session id is non-null and non-empty; otherwise
        // the client keeps none.
        if (SharedPreferenceHelper.Companion.getInstance().get(Constants.getPREF_SESSION_ID()) != null
                && SharedPreferenceHelper.Companion.getInstance().get(Constants.getPREF_SESSION_ID()).length() > 0) {
            mApi.setCredentials(SharedPreferenceHelper.Companion.getInstance().get(Constants.getPREF_SESSION_ID()));
        }
    }

    protected abstract Output callApiMethod() throws ApiException, JSONException, IOException, Exception;

    @Override
    protected final void onPreExecute() {
        if (mListener != null) {
            mListener.onConnectionOpen(this);
        }
    }

    @Override
    protected final Output doInBackground(Void... params) {
        try {
            return callApiMethod();
        } catch (Exception ex) {
            // The exception is kept for onPostExecute, which runs on the main thread; output is
            // null in this case.
            mException = ex;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Output output) {

        if (output instanceof BaseOutput) {
            BaseOutput baseOutput = (BaseOutput) output;
            // A BusinessException code, matched in any case and with a message, is handled here:
            // toast, hide loading, dismiss-all broadcast, then return without any listener
            // callback.
            if (baseOutput.errorCode != null && baseOutput.errorCode.equalsIgnoreCase("BusinessException") && baseOutput.errorMessage != null) {
                Toast.makeText(mContext, baseOutput.errorMessage, Toast.LENGTH_SHORT).show();
                if (mContext instanceof BaseActivity) ((BaseActivity) mContext).showLoading(false);
                mContext.sendBroadcast(new Intent(Constants.ACTION_DISMISS_ALL_DIALOG));
                return;
            }
        }

        // An error takes priority, so the listener gets either an error or a success callback,
        // never both.
        if (mListener != null && mException != null) {
            mListener.onConnectionError(this, mException);
        } else if (mListener != null) {
            mListener.onConnectionSuccess(this, output);
        }
    }
}
