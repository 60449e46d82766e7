/*
 * Builds layout modifier elements and appends each one to the receiver with then, except
 * paddingHorizontal, which returns a bare element. Size and padding helpers wrap their floats in
 * SizeSpec or InsetsElement; the variants that take an int mask replace each parameter whose bit
 * is set with Float.NaN and leave the rest as passed. Fill and alignment helpers reuse the static
 * instances created once in the class initializer when the requested value matches one of them,
 * and allocate a new element otherwise.
 */
package unnamed;

import androidx.compose.ui.Modifier;

/**
 * Funções para construção de Modifiers: tamanho, preenchimento, padding e alinhamento.
 */
public abstract class ModifierExtensions {

    // Preenchimento com fração 1.0
    public static final FractionalFill fillWidth;
    public static final FractionalFill fillHeight;
    public static final FractionalFill fillSize;

    // Alinhamentos horizontais comuns (cache - evita alocação repetida)
    public static final AlignedPlacement horizontalStart;
    public static final AlignedPlacement horizontalEnd;

    // Alinhamentos verticais (cache)
    public static final AlignedPlacement verticalTop;
    public static final AlignedPlacement verticalBottom;

    // Alinhamentos Box (cache)
    public static final AlignedPlacement alignTopStart;
    public static final AlignedPlacement alignBottomEnd;

    static {
        // fillWidthFraction returns this instance whenever it is asked for a fraction of exactly
        // 1.0.
        fillWidth = new FractionalFill(Orientation.Horizontal, 1.0f);

        fillHeight = new FractionalFill(Orientation.Vertical, 1.0f);

        fillSize = new FractionalFill(Orientation.Both, 1.0f);

        // alinhamentos horizontais
        horizontalStart = new AlignedPlacement(
                Orientation.Horizontal, new AlignmentSpec(Alignments.start, 4), Alignments.start);
        horizontalEnd = new AlignedPlacement(
                Orientation.Horizontal, new AlignmentSpec(Alignments.end, 4), Alignments.end);

        // alinhamentos verticais
        verticalTop = new AlignedPlacement(
                Orientation.Vertical, new AlignmentSpec(Alignments.top, 5), Alignments.top);
        verticalBottom = new AlignedPlacement(
                Orientation.Vertical, new AlignmentSpec(Alignments.bottom, 5), Alignments.bottom);

        // alinhamentos Box
        alignTopStart = new AlignedPlacement(
                Orientation.Both, new AlignmentSpec(Alignments.topStart, 6), Alignments.topStart);
        alignBottomEnd = new AlignedPlacement(
                Orientation.Both, new AlignmentSpec(Alignments.bottomEnd, 6), Alignments.bottomEnd);
    }

    public static final Modifier sizeRange(Modifier $this, float minW, float minH) {
        return $this.then(new SizeSpec(minW, minH));
    }

    // Os bits de mask marcam parâmetros omitidos; sem o bit 2 o segundo valor é 40.
    public static Modifier sizeRangeWithDefaults(Modifier modifier, float minWidth, int mask) {
        // Example: mask 1 gives SizeSpec(NaN, 40), mask 3 gives SizeSpec(NaN, NaN), and mask 0
        // gives SizeSpec(minWidth, 40).
        float minW = (mask & 1) != 0 ? Float.NaN : minWidth;
        float maxW = (mask & 2) != 0 ? Float.NaN : 40.0f;
        return modifier.then(new SizeSpec(minW, maxW));
    }

    public static final Modifier fillWidthFraction(Modifier $this, float fraction) {
        // The test is exact float equality, so 1.0f reuses the shared fillWidth, while 0.999f or
        // 0.5f allocates a new FractionalFill on every call.
        FractionalFill element = (fraction == 1.0f)
                ? fillWidth
                : new FractionalFill(Orientation.Horizontal, fraction);
        return $this.then(element);
    }

    /**
     * Adiciona padding vertical igual (top e bottom).
     */
    public static final Modifier paddingVertical(Modifier $this, float vertical) {
        return $this.then(new InsetsElement(0.0f, vertical, 0.0f, vertical, true, 5));
    }

    public static Modifier paddingVerticalDefault(Modifier modifier, float vertical, float bottomPadding, int mask) {
        // Bit 1 blanks the top and bit 2 the bottom, while start and end stay 0; for example, mask
        // 2 with vertical 8 gives insets (0, 8, 0, NaN).
        float top    = (mask & 1) != 0 ? Float.NaN : vertical;
        float bottom = (mask & 2) != 0 ? Float.NaN : bottomPadding;
        return modifier.then(new InsetsElement(0.0f, top, 0.0f, bottom, true, 5));
    }

    public static final Modifier paddingVerticalFixed(Modifier $this, float vertical) {
        // Builds the same insets as paddingVertical; only the boolean argument differs, false here
        // instead of true.
        return $this.then(new InsetsElement(0.0f, vertical, 0.0f, vertical, false, 5));
    }

    public static final Modifier paddingSymmetricUnbounded(Modifier $this, float horizontal, float vertical) {
        return $this.then(new InsetsElement(horizontal, vertical, horizontal, vertical, false));
    }

    public static Modifier paddingWithDefaults(Modifier modifier, float left, float top, float right, float bottom, int mask) {
        // Only bits 2, 4 and 8 are read, for top, right and bottom; left is always passed through,
        // so bit 1 of the mask has no effect.
        float t  = (mask & 2) != 0 ? Float.NaN : top;
        float r  = (mask & 4) != 0 ? Float.NaN : right;
        float b  = (mask & 8) != 0 ? Float.NaN : bottom;
        return modifier.then(new InsetsElement(left, t, r, b, false));
    }

    /**
     * Cria o elemento de padding horizontal diretamente, sem encadeá-lo a um Modifier existente.
     */
    public static final Modifier paddingHorizontal(float padding) {
        return new InsetsElement(padding, 0.0f, padding, 0.0f, false, 10);
    }

    public static final Modifier paddingAll(Modifier $this, float all) {
        return $this.then(new InsetsElement(all, all, all, all, true));
    }

    public static final Modifier paddingSymmetricMin(Modifier $this, float horizontal, float vertical) {
        return $this.then(new InsetsElement(horizontal, vertical, horizontal, vertical, true));
    }

    public static final Modifier paddingEach(Modifier $this, float left, float top, float right, float bottom) {
        return $this.then(new InsetsElement(left, top, right, bottom, true));
    }

    public static Modifier paddingLeftTopRight(Modifier modifier, float left, float top, float right, int mask) {
        float t = (mask & 2) != 0 ? Float.NaN : top;
        float r = (mask & 4) != 0 ? Float.NaN : right;
        // The bottom is always NaN, and routing through paddingEach makes the boolean true; for
        // example, mask 4 yields (left, top, NaN, NaN).
        return paddingEach(modifier, left, t, r, Float.NaN);
    }

    public static final Modifier paddingHorizontalMin(Modifier $this, float horizontal) {
        return $this.then(new InsetsElement(horizontal, 0.0f, horizontal, 0.0f, true, 10));
    }

    // Sem o bit 1 de mask o primeiro valor é 72.
    public static Modifier sizeWithDefaultWidth(Modifier modifier, float minHeight, int mask) {
        // The two values land in the first and third InsetsElement slots, with 0 in the other two
        // and the same trailing 10 that paddingHorizontalMin uses; mask 3 gives (NaN, 0, NaN, 0).
        float width  = (mask & 1) != 0 ? Float.NaN : 72.0f;
        float height = (mask & 2) != 0 ? Float.NaN : minHeight;
        return modifier.then(new InsetsElement(width, 0.0f, height, 0.0f, true, 10));
    }

    /**
     * Preenche a altura com alinhamento vertical, reutilizando os elementos em cache.
     */
    public static Modifier fillHeight(Modifier modifier) {
        // The alignment is fixed to Alignments.top, so the first test matches and the cached
        // verticalTop is returned; the later branches only come into play if this value changes.
        VerticalAlign align = Alignments.top;
        AlignedPlacement element;
        if (ObjectEquality.equal(align, Alignments.top)) {
            element = verticalTop;
        } else if (ObjectEquality.equal(align, Alignments.bottom)) {
            element = verticalBottom;
        } else {
            element = new AlignedPlacement(Orientation.Vertical, new AlignmentSpec(align, 5), align);
        }
        return modifier.then(element);
    }

    /**
     * Alinha o conteúdo na Box, reutilizando os elementos em cache.
     */
    public static Modifier alignBox(Modifier modifier) {
        // With the alignment fixed to topStart, equals selects alignTopStart; unlike the other two
        // helpers, this one compares through Alignment2D.equals rather than ObjectEquality.
        Alignment2D alignment = Alignments.topStart;
        AlignedPlacement element;
        if (alignment.equals(Alignments.topStart)) {
            element = alignTopStart;
        } else if (alignment.equals(Alignments.bottomEnd)) {
            element = alignBottomEnd;
        } else {
            element = new AlignedPlacement(Orientation.Both, new AlignmentSpec(alignment, 6), alignment);
        }
        return modifier.then(element);
    }

    /**
     * Alinha o conteúdo com HorizontalAlign, reutilizando os elementos em cache.
     */
    public static Modifier alignRow(Modifier modifier) {
        // Alignments.start matches the first test, so horizontalStart is reused and no new
        // AlignedPlacement is allocated.
        HorizontalAlign align = Alignments.start;
        AlignedPlacement element;
        if (ObjectEquality.equal(align, Alignments.start)) {
            element = horizontalStart;
        } else if (ObjectEquality.equal(align, Alignments.end)) {
            element = horizontalEnd;
        } else {
            element = new AlignedPlacement(Orientation.Horizontal, new AlignmentSpec(align, 4), align);
        }
        return modifier.then(element);
    }
}
