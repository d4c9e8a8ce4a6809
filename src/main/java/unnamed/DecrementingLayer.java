/*
 * Layer whose apply runs the base step, then decrements state.count.
 */
package unnamed;

public class DecrementingLayer extends Layer
{
	public DecrementingLayer(LayerConfig cfg)
	{
		super(cfg);
	}

	@Override
	public void apply(LayerState state)
	{
		super.apply(state);
		state.count--;
	}
}
