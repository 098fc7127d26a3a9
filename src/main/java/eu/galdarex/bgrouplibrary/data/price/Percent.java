package eu.galdarex.bgrouplibrary.data.price;

// Note : same fields as Net class ..
public class Percent extends Net {
}
