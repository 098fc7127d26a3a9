package eu.galdarex.bgrouplibrary.data.query;

/**
 * A login request; the session stores the user under this email.
 */
public interface IQueryLogin {

    String getEmail();
}
