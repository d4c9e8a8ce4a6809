package unnamed;

/** Air-conditioner state handed to the IR code library. */
public class IrdaParams {
    public int power;
    public int temperature;
    public int mode;
    public int windSpeed;
}
