/*
 * Pairs a Product with the display name that toString returns, so a list can show the name while
 * callers read the product.
 */
package unnamed;

final class LabeledProduct
{
    private final String name;

    final Product product;

    private ProductNode node;

    public LabeledProduct(final String displayName,
                          final Product product)
    {
        name = displayName;
        this.product = product;
    }

    public final Product getProduct() {
        return product;
    }

    @Override
    public final String toString() {
        return name;
    }
}
