/*
 * Holds public-suffix rules and exception rules as newline-terminated byte lists and looks up a
 * domain among them. load reads a gzip resource holding two blocks, each an int size followed by
 * that many bytes. It stores both arrays under the object's lock and then opens loadLatch. If the
 * resource is missing, load returns without opening the latch. findMatchingRule binary-searches
 * one list, whose rules must be in byte order for the halving to work.
 */
package unnamed;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PublicSuffixList {
    public static final byte[] WILDCARD_RULE = { '*' };
    public static final String[] EMPTY_ARRAY = new String[0];
    public static final String[] WILDCARD_LABEL = { "*" };
    public static final PublicSuffixList INSTANCE = new PublicSuffixList();
    public byte[] rules;
    public byte[] exceptionRules;
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final CountDownLatch loadLatch = new CountDownLatch(1);

    // Binary search over the newline-separated rules, comparing them with the labels joined by dots.
    public static String findMatchingRule(byte[] rules, byte[][] domainLabels, int labelCount) {
        int low=0;
        int high = rules.length;
        while (low<high) {
        int middle = (low+high)/2;
        // Steps back from the midpoint to the start of the rule containing it, or to index 0.
        // endOfRule then scans forward to the next '\n', so the last rule must also end with '\n'.
        while (middle>-1 && rules[middle]!='\n'){
            middle--;
        }
        middle++;
        int endOfRule=middle+1;
        while (rules[endOfRule]!='\n'){
            endOfRule++;
        }
        int ruleLength = endOfRule - middle;
        boolean expectDot = false;
        // Comparison starts at label labelCount. Bytes are compared unsigned because of the & 0xff
        // mask.
        int labelIndex = labelCount;int labelStart=0;int ruleLengthCounter=0;int comparison;
        do {
            int labelChar;
            // A '.' is compared between labels. labelStart was set to -1 so that the increment
            // below brings it back to 0.
            if (expectDot) {
                expectDot=false;
                labelChar='.';
            }
            else {
            labelChar = domainLabels[labelIndex][labelStart] & 0xff;}
            int ruleChar = rules[middle+ruleLengthCounter] & 0xff;
            comparison = labelChar - ruleChar;
            if (comparison!=0){
                break;
            }
            labelStart++;
            ruleLengthCounter++;
            if (ruleLengthCounter==ruleLength){
                break;
            }
            if (domainLabels[labelIndex].length!=labelStart){
                continue;
            }
            if (labelIndex==domainLabels.length-1){
                break;
            }
            labelIndex++;
            expectDot=true;
            labelStart=-1;
        } while (true);
            // A negative result means the domain sorts before this rule, so the upper bound drops.
            // A positive result moves low past this rule.
            boolean isLess = comparison < 0;
            if (!isLess){
                if (comparison>0){
                    low = endOfRule + 1;
                    continue;
                }
                // All compared bytes were equal, so the remaining lengths decide. For labels co,uk
                // and rule co.uk both remaining counts are 0, which is a match. Against rule co.u
                // the domain has 1 byte left, so it sorts after the rule and the search moves up.
                int remainingRuleLength = ruleLength - ruleLengthCounter;
                int remainingLabelLength = domainLabels[labelIndex].length-labelStart;
                for (int i = labelIndex + 1; i < domainLabels.length; i++) {
                    remainingLabelLength += domainLabels[i].length;
                }
                if (remainingLabelLength>=remainingRuleLength){
                    if (remainingLabelLength<=remainingRuleLength){
                        return new String(rules, middle, ruleLength, TimeoutUtil.DEFAULT_CHARSET);
                    }
                    low=endOfRule+1;
                    continue;
                }
            }
            high = middle - 1;
        }
        // Returns null when no rule spells out exactly the joined labels.
        return null;
    }

    public final void load() {
        InputStream resource = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");
        if (resource==null)
        {
            return;
        }
        GzipInputSource source = new GzipInputSource(StreamIo.source(resource, new IoTimeout()));
        BufferedInput bufferedSource = new BufferedInput(source);
        byte[] publicSuffixListBytes;
        byte[] publicSuffixExceptionListBytes;
        try {
            int listSize = bufferedSource.readInt();
            publicSuffixListBytes = new byte[listSize];
            bufferedSource.readFully(publicSuffixListBytes);
            int exceptionListSize = bufferedSource.readInt();
            publicSuffixExceptionListBytes = new byte[exceptionListSize];
            bufferedSource.readFully(publicSuffixExceptionListBytes);
        }
        finally {
            // The source is closed even when reading throws. The exception then propagates, so the
            // arrays are not stored and the latch stays closed.
            TimeoutUtil.closeQuietly(bufferedSource);
        }
        // Both arrays are set together under the lock, and only afterwards is the latch released
        // for threads waiting on it.
        synchronized (this){
            this.rules = publicSuffixListBytes;
            this.exceptionRules=publicSuffixExceptionListBytes;
        }
        this.loadLatch.countDown();
    }
}
