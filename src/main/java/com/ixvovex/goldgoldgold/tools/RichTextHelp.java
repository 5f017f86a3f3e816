/*
 * Builds styled text from localized string resources, where chosen runs of characters are coloured
 * and, when tapped, open a web page in SingleH5Activity with the page address passed under the
 * "webAddress" extra. Each static method reads its text, picks a branch from an area code, and
 * places each link as two spans over the same range: a ClickableSpan and a ForegroundColorSpan.
 * Every range is counted back from the end of the text with fixed offsets, so a link lines up only
 * while the translated resource keeps the tail length that its branch expects. The methods share
 * no state, can be called in any order, and each call returns a new SpannableString.
 */
package com.ixvovex.goldgoldgold.tools;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.activity.SingleH5Activity;
import com.ixvovex.goldgoldgold.http.WebSite;

/**
 * A ClickableSpan reacts to taps only when the view showing the text passes touch events to its
 * spans, which on Android usually means a TextView with LinkMovementMethod set.
 */
public class RichTextHelp {
    /**
     * Area matching is exact and case-sensitive: "CN" and "zh" take the first branch, and "TW",
     * "HK", "MO" and "tw" take the second. Anything else, including null or "cn", takes the third,
     * because equals on a literal returns false for null.
     */
    public static SpannableString getClickableSpanLogin(Context context, String area) {
        // str is used only for its length. Offsets taken from it fit the SpannableString because
        // both come from the same resource id under the same configuration.
        String str = context.getString(R.string.login_agreement);
        SpannableString spannableString = new SpannableString(context.getString(R.string.login_agreement));
        // The first two branches set the same three ranges with the same targets, so they give
        // identical results and differ only in which area codes reach them.
        if ("CN".equals(area)||"zh".equals(area)) {
            // First link, worked example: for a 100-character text, 100-37=63 and 100-20=80, so
            // characters 63 to 79 become the link because the end index is exclusive. If the text
            // is shorter than 37 characters the start is negative and setSpan throws
            // IndexOutOfBoundsException.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tapped widget is not used; the target depends only on which span was
                    // hit.
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            // The colour span uses the same range as the click span so the tappable words show in
            // color_003eb6. Changing one range without the other separates the coloured text from
            // the tappable text.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second link starts at length-19, one character after the first link ends at
            // length-20, so in the 100-character example index 80 stays plain and this link covers
            // 81 to 92.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-19, str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The third link runs to the very end: with 100 characters it covers 94 to 99 and
            // opens agreementH51, leaving index 93 plain between it and the second link.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-6,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            // Same offsets and targets as the branch above, applied for the "TW", "HK", "MO" and
            // "tw" codes.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-19, str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-6,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-96,str.length()-71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-96,str.length()-71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-70, str.length()-15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-70,str.length()-15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-14, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-14,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each click span captures the passed Context, so that Context stays reachable for as long
        // as a view holds the returned text.
        return spannableString;
    }

    /**
     * Builds a single link, coloured color_b58847, that opens WebSite.level with a title from
     * credit_payment_instruction and the limit value under "quota"; limit is read only when the
     * link is tapped. Only "CN", "TW", "HK" and "MO" take the first branch, so unlike the other
     * builders, "zh" and "tw" fall to the else branch.
     */
    public static SpannableString getClickableSpanPer(Context context, String area, String limit,String currency) {
        // currency is substituted before the length is measured, so offsets apply to the final
        // text. If currency sits before the linked words, its length moves their absolute
        // positions but not which trailing characters are covered.
        String str = String.format(context.getString(R.string.by_credit_payment), currency);
        SpannableString spannableString = new SpannableString(str);
        if ("CN".equals(area)||"TW".equals(area)||"HK".equals(area)||"MO".equals(area)) {
            // The link ends at length-1, so the final character stays plain. For a 30-character
            // text this branch covers 21 to 28 and leaves index 29 out; the text must be at least
            // 9 characters long.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // All three extras go on one Intent, and the opened screen reads its title,
                    // address and quota from them.
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("title", context.getString(R.string.credit_payment_instruction)).putExtra("webAddress", WebSite.level).putExtra("quota", limit));
                }
            }, str.length() - 9, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b58847)), str.length() - 9, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // This branch covers 23 characters and again leaves out the last one. With 60
            // characters it covers 36 to 58, and a text shorter than 24 characters makes setSpan
            // throw.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("title", context.getString(R.string.credit_payment_instruction)).putExtra("webAddress", WebSite.level).putExtra("quota", limit));
                }
            }, str.length() - 24, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b58847)), str.length() - 24, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Uses the same three-link layout and targets as the login builder on company_regist_notice,
     * with two offsets changed. In the "CN"/"zh" branch the first link ends at length-21, and in
     * the fallback branch it starts at length-98; the "TW" group branch matches the login offsets
     * exactly.
     */
    public static SpannableString getClickableSpanCo(Context context, String area) {
        String str = context.getString(R.string.company_regist_notice);
        SpannableString spannableString = new SpannableString(context.getString(R.string.company_regist_notice));
        // With 100 characters the first link here covers 63 to 78, leaving indices 79 and 80 plain
        // before the second link starts at 81.
        if ("CN".equals(area)||"zh".equals(area)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-37,str.length()-21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-37,str.length()-21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-19, str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-6,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            // The offsets match the login builder's "TW" group, so this branch's first link ends
            // one character later than the "CN"/"zh" branch above.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-37,str.length()-20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-19, str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length()-7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-6,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With 200 characters the first link covers 102 to 127, and indices 128 and 129 stay
            // plain because the second link begins at 130.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH5));
                }
            }, str.length()-98,str.length()-72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-98,str.length()-72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress",  WebSite.businessAgreementH5Site));
                }
            }, str.length()-70, str.length()-15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-70,str.length()-15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementH51));
                }
            }, str.length()-14, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-14,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Turns the tail of read_ty into one link to agreementLogoff. The "CN"/"zh" branch and the
     * "TW" group branch are identical and cover the last 15 characters, while any other area
     * covers the last 26.
     */
    public static SpannableString getClickableSpanLofoff(Context context, String area) {
        String str = context.getString(R.string.read_ty);
        SpannableString spannableString = new SpannableString(context.getString(R.string.read_ty));
        // For a 40-character text this covers 25 to 39, and the fallback branch covers 14 to 39.
        if ("CN".equals(area)||"zh".equals(area)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementLogoff));
                }
            }, str.length()-15,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-15,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementLogoff));
                }
            }, str.length()-15,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-15,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.agreementLogoff));
                }
            }, str.length()-26,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-26,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Joins agreeing_to and gold_trading with one space and links the tail to
     * businessAgreementH5Site. Because gold_trading comes last, the link stays inside it when that
     * string is at least as long as the offset. A shorter one pulls the space and the end of
     * agreeing_to into the link.
     */
    public static SpannableString getClickableSpanGold(Context context, String area) {
        String str = context.getString(R.string.agreeing_to) + " " + context.getString(R.string.gold_trading);
        SpannableString spannableString = new SpannableString(str);
        // The first two branches both link the last 19 characters, and the fallback links the last
        // 54. For a 70-character text that means 51 to 69, or 16 to 69.
        if ("CN".equals(area)||"zh".equals(area)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The whole joined text must be at least 54 characters here, or the negative start
            // makes setSpan throw IndexOutOfBoundsException.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-54,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-54,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Works like the builder above but uses payment_agreeing_to as the prefix. The offsets and
     * target are unchanged, so which characters are covered depends on gold_trading's length as
     * long as the whole text reaches the offset.
     */
    public static SpannableString getClickableSpanGoldSell(Context context, String area) {
        String str = context.getString(R.string.payment_agreeing_to) + " " + context.getString(R.string.gold_trading);
        SpannableString spannableString = new SpannableString(str);
        // The first two branches both link the last 19 characters to businessAgreementH5Site.
        if ("CN".equals(area)||"zh".equals(area)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-19,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Links the last 54 characters, so the joined text must be at least 54 characters
            // long.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-54,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-54,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Makes all of gold_trading a single link. str.length()-str.length() is always 0, so in all
     * three branches the range runs from 0 to the full length, and the area argument does not
     * change the result.
     */
    public static SpannableString getClickableSpanGold1(Context context, String area) {
        String str = context.getString(R.string.gold_trading);
        SpannableString spannableString = new SpannableString(str);
        if ("CN".equals(area)||"zh".equals(area)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("TW".equals(area)||"HK".equals(area)||"MO".equals(area)||"tw".equals(area)){
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Same range and target as the two branches above; unlike the other builders, the
            // text's length never causes an out-of-range start here.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(new Intent(context, SingleH5Activity.class).putExtra("webAddress", WebSite.businessAgreementH5Site));
                }
            }, str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不同文字的点击事件
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_003eb6)),str.length()-str.length(),str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Returns a new SpannableString on every call, so spans added by one caller never reach
        // another.
        return spannableString;
    }
}
