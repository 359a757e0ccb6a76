/*
 * Holds one record of patch statistics, with a path, status, version and numeric metrics that
 * start at the sentinel -9999 and appear in text only once set. Each instance built from a path
 * gets a fresh id from a per-process random UUID and a shared counter, while the copy constructor
 * keeps the source's id.
 */
package com.taobao.sophix.stat;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PatchStat {
    private static AtomicInteger idSequence;
    private static String instanceUuid;
    /**
     * -9999 marks an unset value, and both text methods test for it.
     */
    public long cost = -9999;
    public int genre = -9999;
    public long dex = -9999;
    public int load = -9999;
    public int errorCode = -9999;
    public String patchId;
    public int path;
    public String status;
    public int version;

    static {
        instanceUuid = UUID.randomUUID().toString();
        idSequence = new AtomicInteger(0);
    }

    public PatchStat(int path) {
        // incrementAndGet is atomic, so concurrent constructors still get distinct ids, the first
        // ending in "-1".
        this.patchId = instanceUuid + '-' + idSequence.incrementAndGet();
        this.path = path;
    }

    public PatchStat(PatchStat p) {
        this.patchId = p.patchId;
        this.path = p.path;
        this.status = p.status;
        this.version = p.version;
        this.cost = p.cost;
        this.genre = p.genre;
        this.dex = p.dex;
        this.load = p.load;
        this.errorCode = p.errorCode;
    }

    /**
     * Only status, cost and errorCode are cleared, so genre, dex, load and version survive a
     * reset.
     */
    public void reset() {
        this.status = null;
        this.cost = -9999L;
        this.errorCode = -9999;
    }

    /**
     * Leaves out status, version and errorCode, so path=3 and cost=120 alone give
     * "path=3,cost=120".
     */
    public String describe() {
        StringBuilder s = new StringBuilder("path=").append(this.path);
        if (this.cost != -9999) {
            s.append(",cost=").append(this.cost);
        }
        if (this.dex != -9999) {
            s.append(",dex=").append(this.dex);
        }
        if (this.genre != -9999) {
            s.append(",genre=").append(this.genre);
        }
        if (this.load != -9999) {
            s.append(",load=").append(this.load);
        }
        return s.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PatchStat{id='");
        sb.append(this.patchId).append("', path=").append(this.path);
        // A null status prints as the text null.
        sb.append(", status='").append(this.status).append('\'');
        sb.append(", version='").append(this.version).append('\'');
        if (this.cost != -9999) {
            sb.append(", cost=").append(this.cost);
        }
        if (this.genre != -9999) {
            sb.append(", genre=").append(this.genre);
        }
        if (this.dex != -9999) {
            sb.append(", dex=").append(this.dex);
        }
        if (this.load != -9999) {
            sb.append(", load=").append(this.load);
        }
        if (this.errorCode != -9999) {
            sb.append(", errorCode=").append(this.errorCode);
        }
        sb.append('}');
        return sb.toString();
    }
}
