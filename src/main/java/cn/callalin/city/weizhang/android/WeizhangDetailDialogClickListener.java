/*
 * Opens the violation query's status message, used as a URL, in MyWebView with the title hidden.
 * For one search page it also passes JavaScript that fills that page's form from the list's car
 * and defines a submit function.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;
import android.content.Intent;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

import java.text.MessageFormat;

final class WeizhangDetailDialogClickListener implements DialogInterface.OnClickListener {

    final WeizhangList owner;
    private final WeizhangResult result;

    WeizhangDetailDialogClickListener(WeizhangList owner, WeizhangResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = result.getQueryStatus().getMessage();
        Intent intent = new Intent(owner, MyWebView.class);
        intent.putExtra("__intent_show_title__", false);
        intent.putExtra("__intent_url__", url);
        // The form script is added only when the URL starts with this prefix; any other page opens
        // without it.
        if (url.startsWith("http://jj.gdga.gov.cn/wzss/searchwzss.jsp")) {
            // MessageFormat fills {0} to {3} with the plate prefix, the plate number, and the
            // car's vin and certno params. The braces of the showform2 function are quoted as '{'
            // and '}' so that MessageFormat keeps them literally. The script also selects the
            // second hpzl option and gives the element named randcode2 an id and red text.
            String onFinishedJavaScript = "javascript:document.getElementById(\"jc\").value=\"{0}\";" +
                    "document.getElementById(\"hphm\").value=\"{1}\";" +
                    "var typeSelect=document.getElementById(\"hpzl\");" +
                    "typeSelect.options[1].selected=true;" +
                    "document.getElementById(\"clsbdh\").value=\"{2}\";" +
                    "document.getElementById(\"djzsh\").value=\"{3}\";" +
                    "var rd=document.getElementsByName(\"randcode2\")[0];" +
                    "rd.id=\"randcode2\";" +
                    "rd.style.color=\"#ff0000\";" +
                    "function showform2()'{'var form2=document.getElementById(\"form2\");" +
                    "form2.action=\"wzss/wzss!search.action\";" +
                    "form2.submit();'}';void(0);";
            intent.putExtra("__intent_js_on_finished__", MessageFormat.format(onFinishedJavaScript,
                    owner.car.getCarNumberPrefix(),
                    owner.car.getCarNumber(),
                    owner.car.getParam("vin"),
                    owner.car.getParam("certno")
            ));
        }
        owner.startActivity(intent);
    }
}
