/*
 * Fetches road conditions for the configured city on a background thread and parses the plain-text
 * reply into RoadConditionData entries. A non-empty result is cached for the city and posted to
 * the owner's handler for display. Exceptions are reported through RoadCondition.postMessage, and
 * the progress dialog is dismissed in every case.
 */
package cn.callalin.city.weizhang.android;

import android.app.ProgressDialog;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.data.RoadConditionData;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求路况信息
 */
final class RoadConditionLoadThread extends Thread {

    final RoadCondition owner;

    private final ProgressDialog progressDialog;

    RoadConditionLoadThread(RoadCondition owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            List<RoadConditionData> dataList = new ArrayList<RoadConditionData>();
            String url = "http://api.service.example/realtraffic.ashx?city={0}";
            // The city name is URL-encoded as UTF-8 before it is put into the query string.
            url = MessageFormat.format(url, URLEncoder.encode(MyApplication.getInstance().getSetting().getCity(), "UTF-8"));
            // Carriage returns are removed so that lines can be split on newline alone.
            String data = HttpUtils.fetchText(url).replace("\r", "");
            String[] tokens = data.split("[\\n]");
            // The first line is a header such as status:ok, and its second colon-separated part
            // selects the format. A header with no colon makes header[1] throw, which ends in the
            // catch block.
            String[] header = tokens[0].trim().split(":");
            if (header[1].equals("ok")) {
                String title = null;
                String content = null;
                // In ok mode, a line wrapped in brackets starts a new section and becomes its
                // title, brackets included. The lines after it are joined without separators as
                // its content. For example, [A], x, y, [B], z gives A with xy and B with z.
                for (int i = 1; i < tokens.length; i++) {
                    String token = tokens[i];
                    if (token.startsWith("[") && token.endsWith("]")) {
                        // A section is stored only when it has both a title and some content, so
                        // an empty section is dropped, as are any lines before the first title.
                        if (content != null && title != null) {
                            RoadConditionData road = new RoadConditionData();
                            road.setContent(content);
                            road.setTitle(title);
                            dataList.add(road);
                        }
                        content = null;
                        title = token;
                    } else {
                        if (content == null) {
                            content = "";
                        }
                        content = content + token;
                    }
                }
                // Flushes the last section, which no following title closes.
                if (title != null && content != null) {
                    RoadConditionData road = new RoadConditionData();
                    road.setContent(content);
                    road.setTitle(title);
                    dataList.add(road);
                }
            } else if (header[1].equals("text")) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < tokens.length; i++) {
                    String info = tokens[i];
                    sb.append(info).append("\n");
                }
                RoadConditionData road = new RoadConditionData();
                road.setContent(sb.toString());
                road.setTitle(null);
                dataList.add(road);
            }
            // 缓存结果
            if (!CommonUtils.isEmpty(dataList)) {
                MyApplication.getInstance().getRoadConditionManager().save(dataList, MyApplication.getInstance().getSetting().getCity());
                owner.handler.post(new RoadConditionPostRunnable(this, dataList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            RoadCondition.postMessage(owner, "获取数据出错：" + e.getMessage());
        } finally {
            progressDialog.dismiss();
        }
    }
}
