package animation

/** The property of a view an animation of app.anim drives (its alpha, colour, visibility ...). */
interface AnimationProperty
