/*
 * Builds call-notification requests as GET URLs, sends them, and decides what happens to a record
 * of each call. createBaoxianCall and createDaijiaCall build a new retryable request with a random
 * id. createWithId builds a non-retryable request from a given type value, id and url. send
 * fetches the url and counts only the reply "ok", in any letter case, as success. A retryable
 * request that fails is passed to DataUtils.saveRecord, and a non-retryable one that succeeds is
 * passed to DataUtils.removeRecord. execute runs send either on the caller's thread or on a new
 * CallRequestThread.
 */
package cn.callalin.android.common.data;

import cn.callalin.android.common.activity.DaiJiaMain;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.HttpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public final class CallRequest {
    private DaiJiaMain.PreferencesKey type;
    private String url;
    private String requestId;
    /**
     * True for requests built by the two create...Call factories and false for those from
     * createWithId. It decides whether send saves the record on failure or removes it on success.
     */
    private boolean retryable;

    private CallRequest() {
    }

    public static CallRequest createBaoxianCall(String phoneNumber) {
        StringBuilder strb = new StringBuilder(
                "http://call.example/callphone.ashx?event=baoxian");
        // The shared parameters go in right after the event name and before the phone and time
        // parameters.
        CommonUtils.appendCommonParams(strb);
        strb.append("&phone=").append(CommonUtils.urlEncode(phoneNumber, "utf8"));
        strb.append("&calltime=");
        // The date pattern already contains "%20" in place of the space, so the formatted time
        // goes into the query without any further encoding.
        strb.append(CommonUtils.formatDate(new Date(), "yyyy-MM-dd%20HH:mm:ss"));

        CallRequest request = new CallRequest();
        request.retryable = true;
        request.type = DaiJiaMain.PreferencesKey.BAOXIAN;
        request.url = strb.toString();
        request.requestId = UUID.randomUUID().toString();
        return request;
    }

    public static CallRequest createDaijiaCall(String phoneNumber,
                                               double longitude, double latitude) {
        StringBuilder strb = new StringBuilder(
                "http://call.example/callphone.ashx?event=daijia");
        CommonUtils.appendCommonParams(strb);
        strb.append("&phone=").append(CommonUtils.urlEncode(phoneNumber, "utf8"));
        strb.append("&calltime=");
        strb.append(CommonUtils.formatDate(new Date(), "yyyy-MM-dd%20HH:mm:ss"));
        // Each coordinate becomes text through String.valueOf before it is url-encoded; for
        // example, 116.4 becomes "116.4".
        strb.append("&longitude=").append(
                CommonUtils.urlEncode(String.valueOf(longitude), "utf8"));
        strb.append("&latitude=").append(
                CommonUtils.urlEncode(String.valueOf(latitude), "utf8"));

        CallRequest request = new CallRequest();
        request.retryable = true;
        request.type = DaiJiaMain.PreferencesKey.DAIJIA;
        request.url = strb.toString();
        request.requestId = UUID.randomUUID().toString();
        return request;
    }

    public static CallRequest createWithId(String type, String id, String url) {
        // The id is the only equality key, so a null id is refused here.
        if (id == null) {
            throw new NullPointerException("fuck id");
        }
        CallRequest request = new CallRequest();
        // The type arrives as a string and is mapped to a PreferencesKey through fromValue.
        request.type = DaiJiaMain.PreferencesKey.fromValue(type);
        request.retryable = false;
        request.url = url;
        request.requestId = id;
        return request;
    }

    final void send() {
        try {
            String reply = HttpUtils.fetchText(url);
            if ("ok".equalsIgnoreCase(reply)) {
                if (!retryable) {
                    DataUtils.removeRecord(this, type);
                }
            } else {
                // Any reply other than "ok", including an empty body, becomes an IOException, so
                // it takes the same catch path as a network failure.
                throw new IOException("fuck");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only a retryable request is saved on failure. A non-retryable request that fails is
            // left as it is, and a retryable request that succeeds stores nothing.
            if (retryable) {
                DataUtils.saveRecord(this, type);
            }
        }
    }

    public final String getId() {
        return requestId;
    }

    public final void execute(boolean isAsync) {
        if (isAsync) {
            // The async path returns at once, and the caller gets no result or error from it.
            new CallRequestThread(this).start();
        } else {
            send();
        }
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Only requestId is compared, so two requests with the same id but different urls are
        // equal, which keeps this consistent with hashCode.
        CallRequest other = (CallRequest) obj;
        if (requestId == null) {
            if (other.requestId != null) {
                return false;
            }
        } else if (!requestId.equals(other.requestId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((requestId == null) ? 0 : requestId.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // The id and url are joined with a star separator, and a null id prints as "null".
        return new StringBuilder(String.valueOf(requestId)).append("☆").append(url).toString();
    }
}
