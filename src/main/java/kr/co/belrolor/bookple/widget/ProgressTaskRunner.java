package kr.co.belrolor.bookple.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs queued Runnables one at a time on a background thread, in FIFO order. A non-cancelable
 * progress dialog shows the current task's message.
 */
public class ProgressTaskRunner {
	private final Queue<ProgressTask> pendingTasks = new LinkedList<ProgressTask>();
	/**
	 * Handler() binds to the constructing thread's Looper. The runner must be created on the UI
	 * thread.
	 */
	final Handler updateHandler = new Handler() {
        @Override 
        public void handleMessage(Message msg) {
        	try {
	            synchronized(ProgressTaskRunner.this) {
	                if (pendingTasks.isEmpty()) {
	                   // Dismissing and nulling the dialog when the queue is empty ends the worker
	                   // loop. The next enqueueTask starts a new dialog and worker.
	                   ProgressDialog finished = progressDialog;
	                   progressDialog = null;
	                   finished.dismiss();
	                } 
	                else {
	                	progressDialog.setMessage(pendingTasks.peek().message);
	                }

	            }
       	  } catch( Exception ex ) {
       	  } finally {
	            synchronized(ProgressTaskRunner.this) {
	                // Wakes the worker waiting after its last task.
	                ProgressTaskRunner.this.notify();
	            }
       	  }
        }
	};
	
	private ProgressDialog progressDialog;
	
	private Context context;

	/**
	 * Constructs an instance using the given context.
	 * @param _context from which the runner will show the progress dialog
	 */
	public ProgressTaskRunner(Context _context) {
	    this.context = _context;
	}

	public void runWithMessage(int rsId, Runnable task) {
	    enqueueTask(context.getResources().getString(rsId), task, context);
	}
	
	public void runWithMessage(String message, Runnable task) {
	    enqueueTask(message, task, context);
	}

	/**
	 * Queue a task and its message in this instance's job queue.
	 * @param task is a command providing a method <code>run</code> which executes the job.
	 * @param message is the message which is shown while the job is being executed.
	 * @param context is the calling activity. If no progress dialog is currently shown,
	 * this becomes the context in which the
	 * progress dialog is created.
	 */
	public void enqueueTask(String message, Runnable task, Context context) {
	    synchronized (this) {
	        // Enqueue the given task.
	        pendingTasks.offer(new ProgressTask(task, message));

	        if (progressDialog != null) {
	        	// There is a progressDialog active.
	        	// This means that the job queue is already being processed
	        	// by the thread that was started with that progressDialog,
	    		// which will also run the job we've just enqueued.
	            return;
	        }

	        progressDialog = new ProgressDialog(context);
	        progressDialog.setMessage(message);
	        progressDialog.setIndeterminate(true);
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	    }

	    final ProgressDialog dialog = progressDialog;

	    // Start worker thread when progress dialog has been set up
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            // Repeatedly execute the next task in the job queue until there
	            // are no more tasks or until another dialog has taken over
	            // control.
	            while (true) {
	                final ProgressTask next;
	                synchronized (ProgressTaskRunner.this) {
	                    if (progressDialog != dialog || pendingTasks.isEmpty()) {
	                        break;
	                    }
	                    // Extract the first task from the queue.
	                    next = pendingTasks.poll();
	                }
	                next.action.run();

	                // Let the handler update or dismiss the dialog on its own
	                // thread, then wait until it has done so.
	                synchronized (ProgressTaskRunner.this) {
	                    // The lock is held across send and wait. The handler cannot notify before
	                    // wait() starts, because wait() releases the lock.
	                    updateHandler.sendEmptyMessage(0);
	                    try {
	                        ProgressTaskRunner.this.wait();
	                    } catch (InterruptedException e) {}
	                }
	            }
	        }
	    }).start();
	}

	/**
	 * Pairs a job with the message shown while it runs.
	 */
	private static class ProgressTask {		
	    final Runnable action;
	    final String message;

	    ProgressTask(Runnable action, String message) {
	        this.action = action;
	        this.message = message;
	    }
	}
}
