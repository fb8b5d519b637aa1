/*
 * Both search and run have empty bodies, so running this task has no effect.
 */
package yiwu.task.net.comment;

public class QueryCommentTask implements Runnable
{
	public void search() {}

	@Override
	public void run() {
	}
}
