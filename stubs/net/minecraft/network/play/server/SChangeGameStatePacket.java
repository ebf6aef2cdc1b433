// Stand-in for Minecraft's SChangeGameStatePacket: a game state change (weather here) and its value.
package net.minecraft.network.play.server;

import net.minecraft.network.IPacket;

public class SChangeGameStatePacket implements IPacket<Object> {
    public static final State field_241765_b_ = new State("begin_raining");
    public static final State field_241766_c_ = new State("end_raining");
    public static final State field_241771_h_ = new State("rain_strength");
    public static final State field_241772_i_ = new State("thunder_strength");

    private final State state;
    private final float value;

    public SChangeGameStatePacket(State state, float value) {
        this.state = state;
        this.value = value;
    }

    public State func_241776_b_() {
        return state;
    }

    public float func_149137_d() {
        return value;
    }

    /**
     * Known and printed by a name here, unlike Minecraft, whose state is known by a number id.
     */
    public static class State {
        private final String name;

        public State(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
