// Stand-in for the host: the walk cycle of a living entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void update(float targetSpeed, float acceleration, float scale) {
        speed += (targetSpeed - speed) * acceleration;
        position += speed * scale;
    }

    public float speed() {
        return speed;
    }

    public float position() {
        return position;
    }
}
