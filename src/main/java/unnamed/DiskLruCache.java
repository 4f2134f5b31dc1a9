package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

/**
 * The response cache's disk store; hasErrors is set once a write to its journal failed. Each entry
 * (key to its byte size, least recently used first) lives in directory as key.0 (metadata) and
 * key.1 (body); the journal holds one line per change. MultiTaskRunnable kind 0 is its cleanup.
 */
public final class DiskLruCache {
    public boolean hasErrors;
    public File directory;
    public long maxSize;
    public long size;
    public final LinkedHashMap<String, Long> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    public BufferedSink journalWriter;
    /** Journal lines that no longer describe a live entry. */
    public int redundantOpCount;
    public boolean initialized;
    public boolean closed;
    public boolean mostRecentTrimFailed;
    public boolean mostRecentRebuildFailed;

    /** Evicts least recently used entries (files, then a REMOVE line) until size is within maxSize. */
    public void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = lruEntries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < 2; i++) {
                File file = new File(directory, eldest.getKey() + "." + i);
                if (file.exists() && !file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
            size -= eldest.getValue();
            it.remove();
            redundantOpCount++;
            journalWriter.writeUtf8("REMOVE " + eldest.getKey() + "\n");
        }
        mostRecentTrimFailed = false;
    }

    /** The journal is worth compacting: at least 2000 dead lines, and more than live entries. */
    public boolean journalRebuildRequired() {
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /** Writes a journal of the live entries only and swaps it in for the old one. */
    public void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, "journal.tmp");
        try (BufferedSink writer = Okio.buffer(Okio.sink(tmp))) {
            for (Map.Entry<String, Long> entry : lruEntries.entrySet()) {
                writer.writeUtf8("CLEAN " + entry.getKey() + " " + entry.getValue() + "\n");
            }
        }
        File journal = new File(directory, "journal");
        if (!tmp.renameTo(journal)) {
            throw new IOException("failed to rename " + tmp);
        }
        journalWriter = Okio.buffer(new FaultTolerantSink(this, Okio.appendingSink(journal), 0));
        hasErrors = false;
        mostRecentRebuildFailed = false;
    }
}
