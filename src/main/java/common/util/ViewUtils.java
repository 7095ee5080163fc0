/*
 * prepareView rescales a view tree in place, reading the display size again for each view and
 * recursing into children. toHtml converts the game's colour-coded text for Html.fromHtml, and
 * measureText gives a width in whole pixels.
 */
package common.util;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.melmemex.core.CircularProgressBar;
import com.melmemex.core.CustomRecyclerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Layout and text helpers shared by the game screen's managers and adapters.
 */
public class ViewUtils {
    /**
     * Matches a colour code such as {FF8800}; group 1 holds the six hex digits without the braces.
     */
    public static final Pattern COLOR_CODE = Pattern.compile("\\{([0-9A-Fa-f]{6})\\}");

    /**
     * Scales the view from a 1920x1080 design to the current screen: sizes that are not
     * MATCH_PARENT or WRAP_CONTENT, margins, paddings, minimum sizes, text sizes and bar widths,
     * then does the same for each child of a ViewGroup.
     */
    public static void prepareView(Activity activity, View view) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // scaleX is the screen width over 1920 and scaleY the height over 1080. On a 2400x1080
        // screen scaleX is 1.25, so a design width of 100 px becomes 125.
        float scaleX = point.x * 0.00052083336F;
        float scaleY = point.y * 0.0009259259F;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            int width = layoutParams.width;
            if (width != -1 && width != -2) {
                int scaledWidth = (int) (width * scaleX);
                // A result of 0 is never written. A width that truncates to 0, such as 1 at scale
                // 0.5, keeps its unscaled value, and a width that is already 0 stays 0.
                if (scaledWidth != 0) {
                    layoutParams.width = scaledWidth;
                }
            }
            int height = layoutParams.height;
            if (height != -1 && height != -2) {
                int scaledHeight = (int) (height * scaleY);
                if (scaledHeight != 0) {
                    layoutParams.height = scaledHeight;
                }
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Horizontal margins follow scaleX and vertical ones scaleY. The int casts
                // truncate, so 15 at scale 1.25 becomes 18.
                marginParams.leftMargin = (int) (marginParams.leftMargin * scaleX);
                marginParams.rightMargin = (int) (marginParams.rightMargin * scaleX);
                marginParams.topMargin = (int) (marginParams.topMargin * scaleY);
                marginParams.bottomMargin = (int) (marginParams.bottomMargin * scaleY);
            }
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
                constraintParams.goneTopMargin = (int) (constraintParams.goneTopMargin * scaleY);
                constraintParams.goneLeftMargin = (int) (constraintParams.goneLeftMargin * scaleX);
                constraintParams.goneBottomMargin = (int) (constraintParams.goneBottomMargin * scaleY);
                constraintParams.goneRightMargin = (int) (constraintParams.goneRightMargin * scaleX);
            }
            // Writing the params back applies the changed sizes and requests a new layout.
            view.setLayoutParams(layoutParams);
        }
        view.setPadding((int) (view.getPaddingLeft() * scaleX), (int) (view.getPaddingTop() * scaleY),
                (int) (view.getPaddingRight() * scaleX), (int) (view.getPaddingBottom() * scaleY));
        view.setMinimumHeight((int) (view.getMinimumHeight() * scaleY));
        view.setMinimumWidth((int) (view.getMinimumWidth() * scaleX));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Unit 0 is pixels, the same unit getTextSize returns, so the size is not converted a
            // second time. Text follows the width scale only.
            textView.setTextSize(0, textView.getTextSize() * scaleX);
        }
        if (view instanceof CircularProgressBar) {
            CircularProgressBar circularBar = (CircularProgressBar) view;
            // The setter is used so the ring is redrawn with the new stroke.
            circularBar.setStrokeWidth((int) (circularBar.getStrokeWidth() * scaleY));
        }
        if (view instanceof RoundCornerProgressBar) {
            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) view;
            progressBar.setRadius((int) (progressBar.getRadius() * scaleY));
        }
        if (view instanceof CustomRecyclerView) {
            view.setScrollBarSize((int) (view.getScrollBarSize() * scaleX));
        }
        // Each call multiplies the values the views hold now, so running it twice on the same tree
        // scales them twice.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepareView(activity, group.getChildAt(i));
            }
        }
    }

    /**
     * Turns the game's text into HTML: each {RRGGBB} code opens a font of that colour, a line
     * break becomes br and a tab becomes one non-breaking space, so it survives Html.fromHtml as
     * one character.
     */
    public static String toHtml(String text) {
        Matcher matcher = COLOR_CODE.matcher(text);
        StringBuffer html = new StringBuffer();
        int fonts = 0;
        while (matcher.find()) {
            // A code's font tag is not closed at the next code, so the tags nest and the inner
            // colour wins. For example, "{FF0000}a{00FF00}b" gives two nested font tags, both
            // closed after b.
            matcher.appendReplacement(html, "<font color=\"#" + matcher.group(1) + "\">");
            fonts++;
        }
        matcher.appendTail(html);
        // All opened tags are closed together at the end, after the tail text.
        for (int i = 0; i < fonts; i++) {
            html.append("</font>");
        }
        return html.toString().replace("\n", "<br>").replace("\t", "&nbsp;");
    }

    /**
     * Paint gives a float width, which the cast truncates toward zero.
     */
    public static int measureText(String text, Paint paint) {
        return (int) paint.measureText(text);
    }
}
