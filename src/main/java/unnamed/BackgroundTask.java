/*
 * Runs one of seventeen unrelated jobs chosen by taskId, with the two constructor arguments cast
 * to whatever types that job expects. The constructor only stores the three values, and run()
 * reads them without changing them. Case 0 starts a background Dart callback for a
 * BackgroundWorker and arms a 30-second timeout. Other cases pass UUIDs or name queries to
 * work-management helpers, notify listeners under a lock, update a handle registry, and forward a
 * JavaScript channel message. The rest deliver results or run a wrapped Runnable and always run a
 * follow-up step afterwards.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import dev.fluttercommunity.workmanager.BackgroundWorker;
import dev.weldelia.obtainium.MainActivity;

import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * The meaning of first and second depends entirely on taskId, so a task built with a mismatched
 * pair fails with ClassCastException when run.
 */
public final class BackgroundTask implements Runnable {
    public final int taskId;
    public final Object first;
    public final Object second;

    public BackgroundTask(int taskId, Object obj, Object obj2) {
        this.taskId = taskId;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // obj stays null unless case 0 finds a plugin, and it is reused below as a plain null in
        // cases 6, 9 and 12.
        kx0 workerPlugin = null;
        Object obj = null;
        switch (this.taskId) {
            case 0:
                final BackgroundWorker backgroundWorker = (BackgroundWorker) this.first;
                ym request = (ym) this.second;
                // A fresh bm is built from the worker's a field on every run, replacing any
                // earlier one held in h.
                backgroundWorker.h = new bm(backgroundWorker.a);
                bm engine = backgroundWorker.h;
                if (engine != null) {
                    // The plugin is looked up by its class key in the engine's map, and the
                    // instanceof check keeps a wrong or missing entry from being cast.
                    gn plugin = (gn) ((HashMap) engine.d.d).get(kx0.class);
                    if (plugin instanceof kx0) {
                        obj = plugin;
                    }
                    if (obj != null) {
                        backgroundWorker.k = (kx0) obj;
                        workerPlugin = (kx0) obj;
                        if (workerPlugin != null) {
                            // Linking the plugin back to the worker only happens when a matching
                            // plugin was found; otherwise k and the plugin link are left
                            // untouched.
                            workerPlugin.g = backgroundWorker;
                        }
                    }
                }
                // The handle is read from shared preferences with -1 as the fallback, so a missing
                // key leads to a null lookup in the branch below.
                long j = backgroundWorker.a.getSharedPreferences("flutter_workmanager_plugin", 0).getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L);
                final FlutterCallbackInformation lookupCallbackInformation = FlutterCallbackInformation.lookupCallbackInformation(j);
                if (lookupCallbackInformation == null) {
                    new IllegalStateException("Failed to resolve Dart callback for handle ".concat(String.valueOf(j)));
                    // When the handle cannot be resolved, the worker finishes through its l
                    // callback with a new ky, and nothing is started.
                    s5 callback = backgroundWorker.l;
                    if (callback != null) {
                        callback.a(new ky());
                        return;
                    }
                    return;
                } else if (backgroundWorker.e.b.a("dev.fluttercommunity.workmanager.DART_TASK") == null) {
                    new IllegalStateException("Dart task is null");
                    s5 callback2 = backgroundWorker.l;
                    if (callback2 != null) {
                        callback2.a(new ky());
                        return;
                    }
                    return;
                } else {
                    final String str = (String) request.e.e;
                    backgroundWorker.e.b.a.getClass();
                    n00.m(Collections.unmodifiableMap(backgroundWorker.e.b.a));
                    bm engine2 = backgroundWorker.h;
                    if (engine2 != null) {
                        // gx0 is built from engine2.c.g before the callback runs; requireNonNull
                        // throws here if that value is null.
                        backgroundWorker.f = new gx0(Objects.requireNonNull(engine2.c.g));
                        final AssetManager assets = backgroundWorker.a.getAssets();
                        // The assets, the request string and the resolved callback are handed to
                        // engine2.c.b together in one o2.
                        engine2.c.b(new o2(assets, str, lookupCallbackInformation, 3));
                        final Handler handler = backgroundWorker.g;
                        Handler handler2 = handler;
                        m3 onTimeout = new m3(0, backgroundWorker);
                        handler.getClass();
                        // The timeout holder keeps the handler, the m3 action bound to this
                        // worker, a started flag and an l1 runnable that refers back to the
                        // holder.
                        r0 timeout = new r0();
                        timeout.handler = handler2;
                        timeout.b = onTimeout;
                        timeout.c = new AtomicBoolean(false);
                        timeout.d = new l1(5, timeout);
                        // The holder is stored on the worker before posting, so other code
                        // reaching i can see the same started flag.
                        backgroundWorker.i = timeout;
                        l1 timeoutRunnable = (l1) timeout.d;
                        Object started = timeout.c;
                        // Post the timeout only once
                        if (((AtomicBoolean) started).compareAndSet(false, true)) {
                            // 30000 ms means the timeout action runs 30 seconds after this post
                            // unless the runnable is removed first.
                            handler2.postDelayed(timeoutRunnable, 30000L);
                        }
                        return;
                    }
                    return;
                }
            case 1:
                wv0 workManager = (wv0) this.first;
                String uuid = ((UUID) this.second).toString();
                uuid.getClass();
                // The UUID is passed to ha0.e in its string form; toString on a null second would
                // throw first.
                ha0.e(workManager, uuid);
                return;
            case 2:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                wv0 workManager2 = (wv0) this.second;
                // ha0.e is applied to every id string in the list produced by the query on
                // workDatabase.x().a, one at a time.
                Iterator ids = ((List) ha0.F(workDatabase.x().a, true, false, new at0(14))).iterator();
                while (ids.hasNext()) {
                    ha0.e(workManager2, (String) ids.next());
                }
                Object clock = workManager2.b.c;
                // After every id has been handled, the current wall-clock time in milliseconds is
                // written under last_cancel_all_time_ms.
                workDatabase.t().b(new g80("last_cancel_all_time_ms", Long.valueOf(System.currentTimeMillis())));
                return;
            case 3:
                c9 dispatcher = (c9) this.first;
                ArrayList items = (ArrayList) this.second;
                dispatcher.d.c(items);
                return;
            case 4:
                Iterable iterable = (List) this.first;
                j9 state = (j9) this.second;
                Iterator entries = iterable.iterator();
                while (entries.hasNext()) {
                    s3 entry = (s3) entries.next();
                    Object value = state.e;
                    u3 condition = entry.a;
                    // Each entry's condition is tested against the same state value; a match sends
                    // a p9 wrapping condition.c(), and a miss sends the shared o9.a.
                    q9 result = condition.d(value) ? new p9(condition.c()) : o9.a;
                    g90 sink = entry.b;
                    sink.getClass();
                    sink.g(result);
                }
                return;
            case 5:
                ed handle = (ed) this.first;
                dd pending = (dd) this.second;
                handle.getClass();
                // pending.b runs before pending is stored in handle.f, and handle.e runs last, so
                // handle.e sees the new value in f.
                pending.b.run();
                handle.f = pending;
                handle.e.run();
                return;
            case 6:
                gd registry = (gd) this.first;
                ed handle2 = (ed) this.second;
                // All changes to the registry's sets and map happen under its lock, and nothing
                // changes once g is true.
                synchronized (registry) {
                    if (!registry.g) {
                        HashSet hashSet = registry.d;
                        // The copy is taken before handle2 is added, so the loop below calls
                        // registry.e on each earlier member of d but not a second time on handle2.
                        HashSet snapshot = new HashSet(hashSet);
                        registry.e.remove(handle2);
                        registry.d.add(handle2);
                        dd pending2 = handle2.f;
                        xz holder = pending2 == null ? null : pending2.a;
                        // The f entry keyed by pending.a() is removed only when there is no holder
                        // or holder.d.m() is false; a null key skips the removal.
                        if (holder == null || !((bd) holder.d).m()) {
                            dd pending3 = handle2.f;
                            if ((pending3 != null ? pending3.a() : null) != null) {
                                HashMap hashMap = registry.f;
                                dd pending4 = handle2.f;
                                hashMap.remove(pending4 != null ? pending4.a() : obj);
                            }
                        }
                        // handle2 is processed first, then every earlier member from the snapshot,
                        // which is iterated so that changes to d during registry.e do not affect
                        // the loop.
                        registry.e(handle2);
                        Iterator others = snapshot.iterator();
                        while (others.hasNext()) {
                            registry.e((ed) others.next());
                        }
                    }
                }
                return;
            case 7:
                ((f6) this.first).B((lr) this.second, Unit.INSTANCE);
                return;
            case 8:
                ou channel = (ou) this.first;
                String message = (String) this.second;
                f7 api = channel.b;
                f1 reply = new f1(9);
                message.getClass();
                s8 registrar = api.a;
                registrar.getClass();
                // A channel missing from the instance map is reported through jy.o as a
                // missing-instance-error, and no message is sent.
                if (!((n1) registrar.b).d(channel)) {
                    jy.o(new k1("missing-instance-error",
                            "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                            ""));
                } else {
                    p4 messenger = (p4) registrar.a;
                    r00 codec = registrar.a();
                    // The channel and the message are sent as one S-built argument list on the
                    // postMessage pigeon channel, with the reply passed to an fv wrapper.
                    new o2(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, 2)
                            .p(s7.S(channel, message), new fv(19, reply));
                }
                return;
            case 9:
                xl result = (xl) this.first;
                Uri uri = (Uri) this.second;
                LinkedHashSet linkedHashSet = MainActivity.t;
                // A null Uri is delivered as null; otherwise its string form is delivered.
                if (uri != null) {
                    result.a(uri.toString());
                    return;
                } else {
                    result.a(obj);
                    return;
                }
            case 10:
                xl result2 = (xl) this.first;
                Object value2 = this.second;
                LinkedHashSet linkedHashSet2 = MainActivity.t;
                result2.a(value2);
                return;
            case 11:
                d90 processor = (d90) this.first;
                rv0 workId = (rv0) this.second;
                // Listeners are notified under processor.k with false as the second argument, so
                // additions or removals guarded by the same lock cannot overlap the loop.
                synchronized (processor.k) {
                    Iterator listeners = processor.j.iterator();
                    while (listeners.hasNext()) {
                        ((oi) listeners.next()).d(workId, false);
                    }
                }
                return;
            case 12:
                wv0 workManager3 = (wv0) this.first;
                final String name = (String) this.second;
                nw0 dao = workManager3.c.x();
                dao.getClass();
                hu tracker = dao.a.g();
                // The query result is rebuilt from these four tables, and the same array is passed
                // both to the tracker and to the jc0 source.
                String[] tables = {"WorkTag", "WorkProgress", "workspec", "workname"};
                lw0 query = new lw0(name, dao, 1);
                tracker.b.g(tables);
                u0 container = tracker.g;
                container.getClass();
                WorkDatabase_Impl database = (WorkDatabase_Impl) container.d;
                jc0 liveData = new jc0(database, container, tables, query);
                ll0 mapper = jw0.A;
                Object lock = new Object();
                r0 taskExecutor = workManager3.d;
                p00 mediator = new p00();
                fd0 sources = new fd0();
                mediator.l = sources;
                // ry applies mapper on taskExecutor, guarded by lock, and writes the mapped values
                // into mediator.
                ry mapping = new ry(taskExecutor, lock, mapper, mediator);
                o00 source = new o00(liveData, mapping);
                cd0 existing = sources.a(liveData);
                o00 existingSource = (o00) (existing != null ? existing.d : null);
                // A new source is appended to the tail of the chain: c is the first link, d the
                // last, e and f link forward and back, and sources.f counts links.
                if (existingSource == null) {
                    cd0 added = new cd0(liveData, source);
                    sources.f++;
                    cd0 tail = sources.d;
                    if (tail == null) {
                        sources.c = added;
                        sources.d = added;
                    } else {
                        tail.e = added;
                        added.f = tail;
                        sources.d = added;
                    }
                }
                // Adding the same source with a different mapping reports an error through fv.b
                // and skips all observer setup below.
                if (existingSource != null && existingSource.b != mapping) {
                    fv.b("This source was already added with the different observer");
                } else {
                    // The source is observed straight away only when it is new and the mediator
                    // already has a positive c count; wrapper.a(true) then starts it.
                    if (existingSource == null && mediator.c > 0) {
                        qy.a("observeForever");
                        py wrapper = new py(liveData, source);
                        fd0 observers = liveData.b;
                        cd0 existing2 = observers.a(source);
                        py existingWrapper = (py) (existing2 != null ? existing2.d : null);
                        if (existingWrapper == null) {
                            cd0 added2 = new cd0(source, wrapper);
                            observers.f++;
                            cd0 tail2 = observers.d;
                            if (tail2 == null) {
                                observers.c = added2;
                                observers.d = added2;
                            } else {
                                tail2.e = added2;
                                added2.f = tail2;
                                observers.d = added2;
                            }
                        }
                        if (existingWrapper == null) {
                            wrapper.a(true);
                        }
                    }
                    // The observer for this name is wrapped and attached to the mediator with the
                    // same append-to-tail steps used for the source list.
                    he observer = new he(name, 4);
                    q90 observerWrapper = new q90(observer);
                    qy.a("observeForever");
                    py wrapper2 = new py(mediator, observerWrapper);
                    fd0 observers2 = mediator.b;
                    cd0 existing3 = observers2.a(observerWrapper);
                    py existingWrapper2 = (py) (existing3 != null ? existing3.d : obj);
                    if (existingWrapper2 == null) {
                        cd0 added3 = new cd0(observerWrapper, wrapper2);
                        observers2.f++;
                        cd0 tail3 = observers2.d;
                        if (tail3 == null) {
                            observers2.c = added3;
                            observers2.d = added3;
                        } else {
                            tail3.e = added3;
                            added3.f = tail3;
                            observers2.d = added3;
                        }
                    }
                    if (existingWrapper2 == null) {
                        wrapper2.a(true);
                    }
                }
                return;
            case 13:
                ((d2) this.first).b((Typeface) this.second);
                return;
            case 14:
                Runnable runnable = (Runnable) this.first;
                bd target = (bd) this.second;
                HashMap pendingMap = ak0.e;
                try {
                    runnable.run();
                } finally {
                    synchronized (ak0.g) {
                        // The counter is lowered and ak0.f runs under ak0.g even when the runnable
                        // throws, so the count stays matched with runs that were started.
                        ak0.o--;
                        ak0.f(target);
                    }
                }
                return;
            case 15:
                r0 holder2 = (r0) this.first;
                qk0 request2 = (qk0) this.second;
                ((rf0) holder2.b).h(request2, 3);
                return;
            // Every taskId outside 0 to 15 lands here; completion.a() runs whether the runnable
            // returns or throws.
            default:
                Runnable runnable2 = (Runnable) this.first;
                se0 completion = (se0) this.second;
                try {
                    runnable2.run();
                    return;
                } finally {
                    completion.a();
                }
        }
    }
}
