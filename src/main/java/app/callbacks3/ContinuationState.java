/*
 * Holds the suspended state of a Controller.load call and re-enters load with itself when resumed.
 */
package app.callbacks3;

import controller.Controller;

import runtime.Stage;

import java.util.LinkedHashMap;

public final class ContinuationState extends gb.c_2 {
    public Stage stage;
    public final Controller controller;
    public Controller source;
    public String key;
    public LinkedHashMap values;
    public Object result;
    public int label;

    public ContinuationState(Controller controller, gb.a_2 completion) {
        super(completion);
        this.controller = controller;
    }

    @Override // gb.c_2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the low 31 bits, so label 2
        // becomes 0x80000002 before load runs again.
        this.label |= Integer.MIN_VALUE;
        return Controller.load(this.controller, null, this);
    }
}
