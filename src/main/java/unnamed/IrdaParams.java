package unnamed;

/** Air-conditioner state handed to the IR code library. */
public class IrdaParams {
}
