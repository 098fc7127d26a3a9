/*
 * Builds one span node for a parse step, picking the node class by the kind fixed at construction.
 * The scope and event come from the InfoBinding. The depth, text, item kind, index and ordinal
 * come from the ParseContext through the Keys accessors. Kinds 0 and 8 both make an indented
 * block, and kinds 3 and 7 both make a line break; each pair differs only in the 0 or 1 passed to
 * the node.
 */
package app.render.factory;

import app.props.ParseContext;

import app.config.InfoBinding;

import app.nodes.NodeFactory;

import app.theme.ItemKind;
import app.theme.Keys;
import app.theme.Scope;

import app.spans.BulletItem;
import app.spans.HeadingBlock;
import app.spans.IndentedBlock;
import app.spans.LineBreak;
import app.spans.LinkNode;
import app.spans.ParagraphBlock;
import app.spans.TextNode;
import app.spans.TextRun;

import app.links.EventData;

public final class ResolverFactory implements NodeFactory {
    public final int kind;

    public ResolverFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(InfoBinding modeData, ParseContext state) {
        switch (kind) {
            case 0:
                // Kind 8 and every unlisted kind build the same block with 1 in place of this 0.
                return new IndentedBlock((Scope) modeData.scope, 0);
            case 1:
                return new ParagraphBlock((Scope) modeData.scope);
            case 2:
                return new HeadingBlock((Scope) modeData.scope);
            case 3:
                return new LineBreak(0);
            case 4:
                // The cast to Integer is unboxed to int, so a null depth throws
                // NullPointerException.
                int contextData = (Integer) Keys.depth.get(state);
                return new TextRun((Scope) modeData.scope, contextData);
            case 5:
                String reqData = (String) Keys.text.get(state);
                EventData lineData = (EventData) modeData.event;
                // The event is passed to the link node together with the current text.
                return new LinkNode((Scope) modeData.scope, reqData, lineData);
            case 6:
                Object itemKind = Keys.kind.get(state);
                Scope attrs = (Scope) modeData.scope;
                // The check is by reference against ItemKind.BULLET. Any other kind, including
                // null, falls to the numbered marker.
                if (ItemKind.BULLET == itemKind) {
                    int nodeData = (Integer) Keys.index.get(state);
                    return new BulletItem(attrs, nodeData);
                } else {
                    // The ordinal is followed by a period and a non-breaking space, so ordinal 3
                    // gives "3." plus that space, which keeps the number on the line of its item's
                    // text.
                    String data = String.valueOf(Keys.ordinal.get(state)).concat(".\u00a0");
                    return new TextNode(attrs, data);
                }
            case 7:
                return new LineBreak(1);
            case 8:
            // Any kind outside 0–7 lands here.
            default:
                return new IndentedBlock((Scope) modeData.scope, 1);
        }
    }
}
