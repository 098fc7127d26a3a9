package eu.galdarex.bgrouplibrary.data.price;

// Note : same fields as Current class ..
public class Formerly extends Current {
}
