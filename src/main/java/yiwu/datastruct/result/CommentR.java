/*
 * Carries a list of CommentRemote entries on top of BaseR. The getter returns the very list
 * reference the setter stored, or null if it was never set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;
import com.dalnovio.mapview.CommentRemote;

import java.util.List;

public class CommentR extends BaseR {

    private static final long serialVersionUID = 1L;
    private List<CommentRemote> commentRemoteList;
    public List<CommentRemote> getCommentRemoteList() {
        return commentRemoteList;
    }
    public void setCommentRemoteList(List<CommentRemote> commentRemoteList) {
        this.commentRemoteList = commentRemoteList;
    }
}
