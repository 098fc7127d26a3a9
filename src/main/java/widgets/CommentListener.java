package widgets;

/**
 * Set on a CartCommentInput to learn of a changed comment; the input reads the listener's entry and callback.
 */
public interface CommentListener {
}
