package visitors;

import markdown.ast.Node;

/**
 * Visitor over the markdown tree: each node hands itself to visit in its accept.
 */
public interface ConsentSetupParams {
    void visit(Node node);
}
