package com.jalronex.bewafashayari;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalronex.bewafashayari.APIs.APIClient;
import com.jalronex.bewafashayari.db.DBHelper;
import com.jalronex.bewafashayari.models.CategoryModel1;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the API server stand-in, the stored data, the main looper and the network. */
public final class TestSupport {

    public static final Path DATA = Paths.get("stubs/server/data");

    private TestSupport() {
    }

    /** Starts the API server stand-in on a free port and points the app's base URL at it. */
    public static ApiServer startServer(Path dataDir) {
        ApiServer server = ApiServer.start(0, dataDir);
        System.setProperty(APIClient.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Stores the stand-in's category data as MainActivity's fetch does. */
    public static CategoryModel1 storeCategories() throws Exception {
        String json = new String(Files.readAllBytes(DATA.resolve("status.json")), StandardCharsets.UTF_8);
        CategoryModel1 model = new Gson().fromJson(json, CategoryModel1.class);
        new DBHelper(app()).createCategoryTable(model);
        return model;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done, as the background work and callbacks post to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The row of a list at a position, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
