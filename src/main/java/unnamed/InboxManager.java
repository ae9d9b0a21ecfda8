package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lanvivel.commons.inbox.model.InboxMessageModel;

/**
 * The app's inbox: messages received by push, kept (as JSON) in the "inbox" preferences, newest
 * last.
 */
public class InboxManager {

    private static final InboxManager instance = new InboxManager();
    private static final String FILE = "inbox";
    private static final String KEY_MESSAGES = "messages";
    private final Gson gson = new Gson();

    private InboxManager() {
    }

    public static InboxManager getInstance() {
        return instance;
    }

    public synchronized void addMessage(Context context, InboxMessageModel message) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        ArrayList<InboxMessageModel> messages = gson.fromJson(prefs.getString(KEY_MESSAGES, "[]"),
                new TypeToken<ArrayList<InboxMessageModel>>() {
                }.getType());
        messages.add(message);
        prefs.edit().putString(KEY_MESSAGES, gson.toJson(messages)).apply();
    }
}
