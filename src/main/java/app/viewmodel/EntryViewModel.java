/*
 * Holds one shared MutableLiveData per entry id. Screens observe it through getEntry, while
 * PageLoadTask fills it from a background thread with postValue through entryData. Both calls
 * reach the same object because entryData creates it only on the first request for that id.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import app.data.AppComponent;
import feed.reader.app.MyApplication;
import model.Entry;

/**
 * The entries shown by the detail pages, one LiveData per entry id, filled by PageLoadTask.
 */
public class EntryViewModel extends AndroidViewModel {
    public final AppComponent repository;
    private final Map<Integer, MutableLiveData<Entry>> entries = new HashMap<>();

    public EntryViewModel(@NonNull Application application) {
        super(application);
        repository = ((MyApplication) application).getAppComponent();
    }

    public LiveData<Entry> getEntry(int entryId) {
        return entryData(entryId);
    }

    /**
     * Synchronized because the HashMap is reached from both the UI thread and the loader threads;
     * repeated calls for id 5 return the one instance created by the first.
     */
    synchronized MutableLiveData<Entry> entryData(int entryId) {
        MutableLiveData<Entry> data = entries.get(entryId);
        if (data == null) {
            data = new MutableLiveData<>();
            entries.put(entryId, data);
        }
        return data;
    }
}
