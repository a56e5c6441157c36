/*
 * Runs sync requests off the main thread, one at a time and in the order they arrive. The static
 * createIntent methods pack an action code and an optional entity type code into an Intent.
 * onStartCommand posts each Intent as a Message to a handler bound to a single background
 * HandlerThread, and that handler picks a RequestHandler by action code and runs it. After each
 * request the handler calls stopSelf with that request's startId, so the service stops only after
 * the newest start has been handled. onCreate must run before onStart, because it creates the
 * looper and handler that onStart posts to.
 */
package com.alreto.android.lastradaDelVino.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alreto.android.lastradaDelVino.db.entity.EntityType;
import com.alreto.android.lastradaDelVino.sync.handlers.GetCommonEntity2RequestHandler;
import com.alreto.android.lastradaDelVino.sync.handlers.GetCommonEntityRequestHandler;
import com.alreto.android.lastradaDelVino.sync.handlers.RequestHandler;

/**
 * Service for asynchronous application requests handling.
 * <p/>
 * Each request incoming to queuedService will be processed in separate thread and
 * only one at a time. No requests reordering performed. All requests performed in
 * FIFO order.
 *
 * @see android.os.HandlerThread
 */
public class AsyncRequestService extends Service {

    /**
     * createIntent writes these extra keys and onHandleIntent reads them, so both sides must use
     * the same key; a missing extra is read back as -1.
     */
    private static final String EXTRA_ACTION = "com.alreto.android.lastradaDelVino.sync.EXTRA_ACTION";
    private static final String EXTRA_ENTITY_TYPE = "com.alreto.android.lastradaDelVino.sync.EXTRA_ENTITY_TYPE";

    /**
     * getHandler maps these action codes to handlers, and any other code makes onHandleIntent log
     * an error and do nothing.
     */
    public static final int GET_COMMON_ENTITY_ACTION = 1;
    public static final int GET_COMMON_ENTITY_2_ACTION = 2;

    /**
     * Every queued message carries this what value, which lets clearQueue remove all pending
     * requests with one call.
     */
    private static final int DEFAULT_WHAT_VALUE = 0;
    /**
     * Both fields are set once in onCreate, and volatile makes the written references visible to
     * any thread that later reads them.
     */
    private volatile Looper serviceLooper;
    private volatile ServiceHandler serviceHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // This is a start-only service, so binding is not supported and null is returned.
        return null;
    }

    public static Intent createIntent(Context context, int action) {
        final Intent retVal = new Intent(context, AsyncRequestService.class);
        retVal.putExtra(EXTRA_ACTION, action);
        return retVal;
    }

    /**
     * entityType must not be null because its typeCode is read here; getHandler later turns the
     * code back into an EntityType.
     */
    public static Intent createIntent(Context context, int action, EntityType entityType) {
        final Intent retVal = new Intent(context, AsyncRequestService.class);
        retVal.putExtra(EXTRA_ACTION, action);
        retVal.putExtra(EXTRA_ENTITY_TYPE, entityType.typeCode);
        return retVal;
    }

    /**
     * Stopping the service runs onDestroy, which quits the looper, so requests still waiting in
     * the queue are not run.
     */
    public static void stopSyncService(Context context) {
        Intent intent = new Intent(context, AsyncRequestService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread's looper becomes the single queue for all requests, which is what serializes
        // them.
        HandlerThread thread = new HandlerThread("Service[" + AsyncRequestService.class.getName() + "]");
        thread.start();

        // getLooper blocks until the started thread has prepared its looper, so start must be
        // called first.
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // startId is carried in arg1 so the handler can pass it to stopSelf once the work is done.
        Message msg = serviceHandler.obtainMessage();
        msg.what = DEFAULT_WHAT_VALUE;
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_NOT_STICKY means that if the process is killed, the system does not restart the
        // service to redeliver pending intents.
        return START_NOT_STICKY;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            // This runs on the background thread, and the next message waits until it returns.
            onHandleIntent(intent);
            // stopSelf(startId) stops the service only if no newer start has arrived. For example,
            // with starts 1, 2 and 3 queued, finishing 1 and 2 leaves the service running, and
            // finishing 3 stops it.
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onDestroy() {
        // Quitting ends the HandlerThread, and messages not yet handled are dropped.
        serviceLooper.quit();
    }

    protected void onHandleIntent(Intent intent) {
        final int action = intent.getIntExtra(EXTRA_ACTION, -1);
        final int entityTypeCode = intent.getIntExtra(EXTRA_ENTITY_TYPE, -1);
        RequestHandler handler = getHandler(action, entityTypeCode);
        if (handler != null) {
            handler.processIntent(this, intent);
        } else {
            Log.e("test", "RequestHandler did not find for action " + action);
        }
    }

    /**
     * A new handler is built for every request, so no handler state carries over from one request
     * to the next.
     */
    private RequestHandler getHandler(int action, int entityTypeCode) {
        RequestHandler retVal = null;
        switch (action) {
            case GET_COMMON_ENTITY_ACTION:
                retVal = new GetCommonEntityRequestHandler(EntityType.valueOfCode(entityTypeCode));
                break;
            case GET_COMMON_ENTITY_2_ACTION:
                retVal = new GetCommonEntity2RequestHandler(EntityType.valueOfCode(entityTypeCode));
                break;
            default:
                break;
        }
        return retVal;
    }

    private void clearQueue() {
        // All pending requests share DEFAULT_WHAT_VALUE, so this removes every one of them before
        // stopping the service.
        serviceHandler.removeMessages(DEFAULT_WHAT_VALUE);
        stopSelf();
    }
}
