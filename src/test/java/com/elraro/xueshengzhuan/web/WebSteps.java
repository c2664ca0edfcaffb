package com.elraro.xueshengzhuan.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.Contact;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Steps the web and offer-wall tests share: home banners, the browser's engine view and its JS bridge. */
final class WebSteps {

    private WebSteps() {
    }

    /** Taps the home banner with the given title, as the user would on the home tab. */
    static void tapBanner(AppDriver app, ActMain main, String title) {
        RecyclerView rv = main.findViewById(R.id.bannerRecycler);
        app.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10_000);
        @SuppressWarnings("unchecked")
        List<HomeVertivalRollingBean> items = ((DefaultAdapter<HomeVertivalRollingBean>) rv.getAdapter()).getDatas();
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                pos = i;
            }
        }
        assertTrue("banner " + title + " is shown", pos >= 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull(holder);
        app.click(holder.itemView);
    }

    /** The next screen the app asked for, which must be of the given class. */
    static Intent next(AppDriver app, Class<? extends Activity> cls) {
        app.pump(50);
        Intent i = app.nextStarted();
        assertNotNull("nothing was started", i);
        assertTrue("started " + i, i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** From the main screen, the invite page (a server banner, type 1) in the app's browser. */
    static ActXHJ openPage(AppDriver app, ActMain main) {
        tapBanner(app, main, "邀请有奖");
        return (ActXHJ) app.start(next(app, ActXHJ.class));
    }

    /** The engine view inside the X5 WebView: the system WebView the X5 SDK falls back to. */
    static android.webkit.WebView engine(Activity a) {
        return (android.webkit.WebView) ((X5WebView) a.findViewById(R.id.webView)).getView();
    }

    /** The JS bridge object the page sees as window.contact. */
    static Contact contact(ActXHJ a) {
        return (Contact) shadowOf(engine(a)).getJavascriptInterface("contact");
    }

    /** The latest toast's text: Toast.makeText's, or the TextView of the app's own toast view (BaseObj.showToast). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(11) instanceof android.widget.TextView) {
            return ((android.widget.TextView) t.getView().findViewById(11)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the JS bridge call on the main thread and lets the app answer. */
    static void page(AppDriver app, Runnable call) {
        call.run();
        app.pump(100);
    }
}
