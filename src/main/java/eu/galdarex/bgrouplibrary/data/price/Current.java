/*
 * Holds one price's kind as a raw string plus its gross and net amounts, and Formerly reuses it
 * unchanged. The fields are package-private, so Gson and same-package code can set them directly.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class Current implements Serializable {
    String kind;
    Gross gross;
    Net net;


    public Gross getGross() {
        return gross;
    }

    public String getKind() {
        return kind;
    }

    public Net getNet() {
        return net;
    }

    public void setGross(Gross gross) {
        this.gross = gross;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setNet(Net net) {
        this.net = net;
    }
}
