package unnamed;

/**
 * A product's node.
 */
final class ProductNode
{
}
