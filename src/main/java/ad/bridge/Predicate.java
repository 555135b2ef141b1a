package ad.bridge;

public interface Predicate
{
    public boolean accepts(Candidate candidate);
}
