package unnamed;

/**
 * A product that a list label stands for.
 */
final class Product
{
}
