package com.ixvovex.goldgoldgold.records;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovex.goldgoldgold.JobTest;

import org.junit.After;

import java.math.BigDecimal;

import stubhost.Start;
import stubserver.Store;

/** The record screens' jobs: logged in as the demo user, with records written to the ledger as the money-moving endpoints write them. */
public abstract class RecordsTest extends JobTest {

    /** Leaves the screens of a job before the phone closes, so no reply arrives at a closed screen. */
    @After
    public void backToMain() {
        // At most eight backs are taken, so a screen that ignores back cannot loop the teardown
        // forever; the loop stops once no screen is left or the main screen is on top.
        for (int i = 0; i < 8 && phone.top() != null && !"MainMActivity".equals(screen()); i++) {
            phone.back();
        }
        // Replies still in flight land during this settle, before the phone closes.
        phone.settle(3000);
    }

    /** A transfer of amount GP-like currency between the two users, as the send job writes it. */
    Store.Record[] transfer(int from, int to, String currency, String amount, String fee) {
        return server.store().addTransferRecords(server.store().newTransferId(), 0, from, to, currency,
                new BigDecimal(amount), new BigDecimal(fee), "");
    }

    void logIn() throws Exception {
        logIn(false, Start.PASSWORD);
    }


    /** Opens one of the older wallet pages (GP, GR, MUP, BTC, ETH) as the home page's fixed wallet rows do. */
    void openOlderWalletPage(Class<? extends Activity> page, String currency, String balance) {
        // amountOfGp and amountOfMup are fixed at 1000 and 0 whatever balance is passed in.
        phone.top().startActivity(new Intent(phone.top(), page).putExtra("currency", currency)
                .putExtra("amountOfG", balance).putExtra("amountOfEG", balance).putExtra("amountOfGp", "1000")
                .putExtra("amountOfMup", "0"));
        phone.settle(3000);
    }

    /** A finger drag from one point of the view to another. */
    void drag(View v, float x, float fromY, float toY) {
        // All events share the same down time t, which makes them one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 10 ms apart, each a tenth of the way; for a drag from 500 to
            // 100, move 5 is at y = 300.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        // The settle gives whatever the drag started, such as a page load, time to finish.
        phone.settle(2500);
    }
}
