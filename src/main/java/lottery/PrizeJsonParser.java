package lottery;

import parser.BaseParser;

/**
 * Reads EuroMillions prize lists, in the prize format of BaseParser.
 */
class PrizeJsonParser extends BaseParser {
}
